package com.zenrenex.period.data;

import java.util.Locale;

/** Countries offered for a phone number: shown name, ISO code and international dialling code. */
public final class CountryCodes {
	private static final String[] ISO = { "CN", "HK", "MO", "TW", "US", "CA", "GB", "AU", "NZ",
			"JP", "KR", "SG", "MY", "TH", "VN", "PH", "ID", "IN", "DE", "FR", "IT", "ES", "NL",
			"SE", "CH", "RU", "BR", "MX", "ZA", "AE" };
	private static final int[] DIAL = { 86, 852, 853, 886, 1, 1, 44, 61, 64, 81, 82, 65, 60, 66,
			84, 63, 62, 91, 49, 33, 39, 34, 31, 46, 41, 7, 55, 52, 27, 971 };

	public final String[] countryNames = new String[ISO.length];
	public final int[] areaCodes = DIAL.clone();

	public CountryCodes() {
		for (int i = 0; i < ISO.length; i++) {
			countryNames[i] = new Locale("", ISO[i]).getDisplayCountry() + " +" + DIAL[i];
		}
	}

	/** Index of the ISO country code, or -1 when it is not offered. */
	public int indexOfCountry(String isoCountry) {
		for (int i = 0; i < ISO.length; i++) {
			if (ISO[i].equalsIgnoreCase(isoCountry)) {
				return i;
			}
		}
		return -1;
	}
}

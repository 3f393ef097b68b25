/*
 * Fills AppConstants' static fields with device, locale and time-zone details at startup, then
 * initialises the host mappings and the storage root. setLanguage keeps AppConstants.language in
 * step when the app's locale changes. Chinese locales map to "zh-Hans" for the China country code
 * and "zh-Hant" for any other country; all other languages use the bare language code.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.net.HostMappings;
import com.zenrenex.period.skin.SkinManager;
import com.zenrenex.period.util.Codec;
import com.zenrenex.period.util.StorageDirs;

import java.util.Locale;
import java.util.TimeZone;

public class PeriodApplication extends SkinManager {

	@Override
	public final boolean setLanguage(Activity context, Locale l) {
		String language = l.getLanguage();
		String country = l.getCountry();
		if (Locale.CHINA.getLanguage().equals(language)) {
			if (Locale.CHINA.getCountry().equals(country)) {
				AppConstants.language = "zh-Hans";
			} else {
				AppConstants.language = "zh-Hant";
			}
		} else {
			AppConstants.language = language;
		}
		return super.setLanguage(context, l);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		WifiManager wifi = (WifiManager) getBaseContext().getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo winfo = wifi.getConnectionInfo();
		// When getConnectionInfo returns null, macAddress is left as it was.
		if (winfo != null) {
			AppConstants.macAddress = winfo.getMacAddress();
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		StringBuilder sb = new StringBuilder(256);
		// Builds a value such as "Maker:Model:1080x1920:480".
		sb.append(Build.MANUFACTURER).append(":").append(Build.MODEL)
				.append(":").append(dm.widthPixels).append("x")
				.append(dm.heightPixels).append(":").append(dm.densityDpi);
		AppConstants.deviceInfo = sb.toString();
		AppConstants.androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		AppConstants.timeZoneId = TimeZone.getDefault().getID();
		// Depends on androidId and macAddress, so it must stay after both are read.
		AppConstants.deviceIdHash = Codec.encode(AppConstants.androidId
				+ AppConstants.macAddress);
		LocalDataStore.getDeviceId(this);
		AppConstants.osVersion = "Android_" + android.os.Build.VERSION.SDK_INT;
		String language = getResources().getConfiguration().locale.getLanguage();
		String country = getResources().getConfiguration().locale.getCountry();
		if (Locale.CHINA.getLanguage().equals(language)) {
			if (Locale.CHINA.getCountry().equals(country)) {
				AppConstants.language = "zh-Hans";
			} else {
				AppConstants.language = "zh-Hant";
			}
		} else {
			AppConstants.language = language;
		}
		HostMappings.init(this);
		StorageDirs.initRootDir(this);
	}
}

/*
 * Converts a wheel selection back into a temperature, stores it in both Celsius and Fahrenheit,
 * and shows it in the unit in use.
 */
package com.zenrenex.period.ovulation;

final class TemperatureInputSetListener implements TemperatureSelectionCallback {

	final TemperatureInputClickListener owner;

	TemperatureInputSetListener(TemperatureInputClickListener temperatureInputClickListener) {
		owner = temperatureInputClickListener;
	}

	@Override
	public final void onTemperatureSet(int integerPart, int decimalPart) {
		// The wheel's integer part is offset from 35 °C or 95 °F
		if (owner.activity.useCelsius) {
			// For example, integer part 1 with decimal part 50 gives 36.5 °C, and 36.5 * 1.8 + 32
			// = 97.7 °F.
			owner.activity.celsiusValue = integerPart + 35 + decimalPart / 100.0;
			owner.activity.fahrenheitValue = owner.activity.celsiusValue * 1.8 + 32.0;
			owner.activity.showTemperature(owner.activity.celsiusValue);
		} else {
			// For example, integer part 2 with decimal part 50 gives 97.5 °F, and (97.5 - 32) /
			// 1.8 ≈ 36.39 °C.
			owner.activity.fahrenheitValue = integerPart + 95 + decimalPart / 100.0;
			owner.activity.celsiusValue = (owner.activity.fahrenheitValue - 32.0) / 1.8;
			owner.activity.showTemperature(owner.activity.fahrenheitValue);
		}

	}
}

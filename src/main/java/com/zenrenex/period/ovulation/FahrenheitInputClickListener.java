/*
 * Opens the temperature wheel dialog in whichever unit is in use, not only Fahrenheit, starting
 * from the stored value split into whole and hundredths parts. The selection goes to a
 * TemperatureSelectionListener built around this listener, which gives it a way back to the
 * activity.
 */
package com.zenrenex.period.ovulation;

import android.view.View;

import com.zenrenex.period.StringIds;

final class FahrenheitInputClickListener implements View.OnClickListener {

	final TemActivity activity;

	FahrenheitInputClickListener(TemActivity temperatureInputInc) {
		activity = temperatureInputInc;
	}

	@Override
	public final void onClick(View v) {
		// useCelsius picks both the dialog title and which stored value, Celsius or Fahrenheit,
		// sets the wheel's starting position.
		int title = activity.useCelsius ? StringIds.celsiusTitle : StringIds.fahrenheitTitle;
		int integralPart = activity.useCelsius ? (int) activity.celsiusValue : (int) activity.fahrenheitValue;
		// The value is split into a whole part and rounded hundredths. For example, 97.5 °F
		// gives 97 and 50.
		int decimalPart = activity.useCelsius ? (int) (Math.round(activity.celsiusValue * 100) - ((int) activity.celsiusValue) * 100)
                : (int) (Math.round(activity.fahrenheitValue * 100) - ((int) activity.fahrenheitValue) * 100);
		TemperatureWheelDialog dialog = new TemperatureWheelDialog(activity, title, activity.useCelsius, integralPart, decimalPart,
				new TemperatureSelectionListener(this));
		dialog.show(activity);
	}

}

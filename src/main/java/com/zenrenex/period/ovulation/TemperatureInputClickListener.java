/*
 * Opens the temperature wheel dialog in the unit in use, starting from the stored value split into
 * whole and hundredths parts. The result goes to TemperatureInputSetListener, which updates both
 * stored values.
 */
package com.zenrenex.period.ovulation;

import android.view.View;

import com.zenrenex.period.StringIds;

final class TemperatureInputClickListener implements View.OnClickListener {

	final TemActivity activity;

	TemperatureInputClickListener(TemActivity temperatureInput) {
		activity = temperatureInput;
	}

	@Override
	public final void onClick(View v) {
		// The unit flag picks the title and which of the two stored values starts the wheel.
		// TemperatureInputSetListener keeps both values in step, so either one is current.
		int title = activity.useCelsius ? StringIds.celsiusTitle : StringIds.fahrenheitTitle;
		int integralPart = activity.useCelsius ? (int) activity.celsiusValue : (int) activity.fahrenheitValue;
		// The value is split into a whole part and rounded hundredths. For example, 36.5 °C
		// gives 36 and 50.
		int decimalPart = activity.useCelsius ? (int) (Math.round(activity.celsiusValue * 100) - ((int) activity.celsiusValue) * 100)
                : (int) (Math.round(activity.fahrenheitValue * 100) - ((int) activity.fahrenheitValue) * 100);
		TemperatureWheelDialog dialog = new TemperatureWheelDialog(activity, title, activity.useCelsius, integralPart, decimalPart,
				new TemperatureInputSetListener(this));
		dialog.show(activity);
	}

}

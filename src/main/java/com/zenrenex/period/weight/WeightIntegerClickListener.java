/*
 * Opens the activity's wheel picker set to the integer and decimal parts of the weight shown,
 * taking the same steps that WeightDecimalClickListener takes for the decimal digit.
 */
package com.zenrenex.period.weight;

import android.view.View;

final class WeightIntegerClickListener implements View.OnClickListener {
	final SetWeightActivity activity;

	WeightIntegerClickListener(final SetWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final String digit1 = "0";
		final String digit2 = "0";

		// Both views at 0 mean nothing has been picked yet, so the picker starts from initValue,
		// which the activity converts unless the left unit tag is on.
		if (digit1.equals(activity.integerView.getText().toString())
				&& digit2.equals(activity.decimalView.getText().toString())) {
			String valstr;
			if (activity.leftButton.getTag().toString()
					.equalsIgnoreCase("on")) {
				valstr = activity.initValue;
			} else {
				valstr = activity.convertValue(activity.initValue,
						activity.type) + "";
			}
			final int value;
			final int value2;
			if (valstr.indexOf(".") == -1) {
				value = Integer.parseInt(valstr);
				value2 = 0;
			} else {
				value = Integer.parseInt(valstr.substring(0,
						valstr.indexOf(".")));
				value2 = Integer.parseInt(valstr.substring(
						valstr.indexOf(".") + 1, valstr.length()));
			}

			activity.wheelPicker.setValues(value, value2);
		} else {
			// Otherwise the shown digits are parsed back, so "72" and "5" give 72 and 5; both
			// views must hold plain integers.
			final int value = Integer.parseInt(activity.integerView.getText()
					.toString());
			final int value2 = Integer.parseInt(activity.decimalView.getText()
					.toString());

			activity.wheelPicker.setValues(value, value2);
		}

		activity.wheelPicker.show(activity);
	}
}

/*
 * Opens the activity's wheel picker on the integer and decimal parts of the current weight, so
 * tapping the decimal digit takes the same steps as WeightIntegerClickListener.
 */
package com.zenrenex.period.weight;

import android.view.View;

final class WeightDecimalClickListener implements View.OnClickListener {
	final SetWeightActivity activity;

	WeightDecimalClickListener(final SetWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final String digit1 = "0";
		final String digit2 = "0";

		// When both views still show 0, the picker is seeded from initValue. That value is used as
		// is when the left unit tag is on, and otherwise it is converted by the activity for its
		// type.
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
			// The string is split at the dot: "68.8" gives 68 and 8, and "70" gives 70 and 0.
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
			final int value = Integer.parseInt(activity.integerView.getText()
					.toString());
			final int value2 = Integer.parseInt(activity.decimalView.getText()
					.toString());

			activity.wheelPicker.setValues(value, value2);
		}
		activity.wheelPicker.show(activity);
	}
}

/*
 * Receives feet and inches from a two-value picker, shows them as text, and stores the rounded
 * centimeter height on BaseInfoActivity.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.weight.DualValueSelectListener;

final class HeightChangeCallback implements DualValueSelectListener
{
	final BaseInfoActivity activity;

	HeightChangeCallback(BaseInfoActivity baseinfoactivity)
	{
		activity = baseinfoactivity;
	}

	@Override
	public final void onValuesSelected(int value1, int value2)
	{
		activity.heightView.setText((new StringBuilder())
				.append(value1).append(" ").append("feet")
				.append(" ").append(value2).append(" ")
				.append("inches").toString());
		// Adding 0.5 before the int cast rounds half up for non-negative sums: 170.4 gives 170,
		// and 170.6 gives 171.
		activity.defaultHeight = (int)(WeightDataParser.feetToCentimeters(value1)
				+ WeightDataParser.inchesToCentimeters(value2) + 0.5F);
		activity.heightCm = activity.defaultHeight;
		activity.isCM = false;
	}
}

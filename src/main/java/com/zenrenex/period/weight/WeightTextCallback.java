/*
 * Receives a weight from the wheel picker, records the unit flag on BaseInfoActivity, and shows
 * the value with the matching kilogram or pound unit label.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.StringIds;

final class WeightTextCallback implements WheelValueCallback
{
	final BaseInfoActivity activity;

	@Override
	public final void onValueChanged(float value, boolean isKilogram)
	{
		activity.isKG = isKilogram;
		if (!activity.isKG)
		{
			activity.weightView.setText((new StringBuilder())
					.append(value).append(activity
							.getString(StringIds.unitPound)).toString());
		}
		else
		{
			activity.weightView.setText((new StringBuilder())
					.append(value).append(activity
							.getString(StringIds.unitKilogram)).toString());
		}
		// weightKg stores the value unconverted; isKG records which unit it is in.
		activity.weightKg = value;
	}

	WeightTextCallback(BaseInfoActivity baseinfoactivity)
	{
		activity = baseinfoactivity;
	}
}

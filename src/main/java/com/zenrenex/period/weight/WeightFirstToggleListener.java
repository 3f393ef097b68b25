/*
 * Switches SetWeightActivity to the left unit button only while that button's tag reads off, so
 * tapping the unit that is already active does nothing.
 */
package com.zenrenex.period.weight;

import android.view.View;

final class WeightFirstToggleListener implements View.OnClickListener {
	final SetWeightActivity activity;

	WeightFirstToggleListener(final SetWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.leftButton.getTag().toString().equalsIgnoreCase("off")) {
			activity.selectUnit(activity.leftButton);
		}
	}
}

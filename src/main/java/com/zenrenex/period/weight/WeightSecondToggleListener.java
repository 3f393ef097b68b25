/*
 * Switches SetWeightActivity to the right unit button only while that button's tag reads off, so
 * tapping the unit that is already active does nothing.
 */
package com.zenrenex.period.weight;

import android.view.View;

final class WeightSecondToggleListener implements View.OnClickListener {
	final SetWeightActivity activity;

	WeightSecondToggleListener(final SetWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.rightButton.getTag().toString().equalsIgnoreCase("off")) {
			activity.selectUnit(activity.rightButton);
		}
	}
}

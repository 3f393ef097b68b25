/*
 * Range-popup callback that stores the picked period length in the settings adapter, then redraws
 * its rows so the new value appears.
 */
package com.zenrenex.period;

import com.zenrenex.period.view.OnRangeChangedListener;

final class PeriodLengthListener implements OnRangeChangedListener {

	final PeriodSettingsAdapter behavior;

	PeriodLengthListener(PeriodSettingsAdapter behavior) {
		this.behavior = behavior;
	}

	@Override
	public final void onRangeChanged(int value) {
		behavior.periodLength = value;
		behavior.notifyDataSetChanged();
	}

}

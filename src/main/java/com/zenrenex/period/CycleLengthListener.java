/*
 * Range-popup callback that stores the picked cycle length in the settings adapter, then redraws
 * its rows so the new value appears.
 */
package com.zenrenex.period;

import com.zenrenex.period.view.OnRangeChangedListener;

final class CycleLengthListener implements OnRangeChangedListener {

	final PeriodSettingsAdapter behavior;

	CycleLengthListener(PeriodSettingsAdapter behavior) {
		this.behavior = behavior;
	}

	@Override
	public final void onRangeChanged(int value) {
		behavior.cycleLength = value;
		behavior.notifyDataSetChanged();
	}

}

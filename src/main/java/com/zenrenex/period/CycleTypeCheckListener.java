/*
 * Radio-group callback that records whether the regular button is now checked and redraws the
 * settings adapter.
 */
package com.zenrenex.period;

import android.widget.RadioGroup;

final class CycleTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

	final PeriodSettingsAdapter behavior;

	CycleTypeCheckListener(PeriodSettingsAdapter behavior) {
		this.behavior = behavior;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		Boolean last = behavior.regularCycle;
		behavior.regularCycle = checkedId == R.id.radio_regular;

		// A change of cycle type clears the chosen date, since regular and irregular cycles allow
		// different date ranges. The first choice, made while the type is still null, clears it
		// too.
		if (last == null || last != behavior.regularCycle) {
			behavior.selectedDate = null;
		}
		behavior.notifyDataSetChanged();
	}
}

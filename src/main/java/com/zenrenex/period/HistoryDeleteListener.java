/*
 * Handles a range choice on the history screen. It shows dialog 0, then starts a
 * ModifyCycleLengthTask for the first period in the activity's list with the chosen value, and the
 * activity receives the result.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.net.ModifyCycleLengthTask;
import com.zenrenex.period.view.OnRangeChangedListener;

final class HistoryDeleteListener implements
		OnRangeChangedListener {
	final HistoryActivity activity;

	HistoryDeleteListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRangeChanged(int option) {
		activity.showDialog(0);

		// The activity's periods list must hold at least one entry when this runs.
		Period period = (Period) activity.periods.get(0);

		ModifyCycleLengthTask task = new ModifyCycleLengthTask(
				activity, period,
				option, activity);
		task.execute();
	}

}

/*
 * Runnable that, when run, creates a ListItemHintOverlay for the history activity and shows it
 * there.
 */
package com.zenrenex.period;

import com.zenrenex.period.view.ListItemHintOverlay;

final class HistoryRefreshRunnable implements Runnable {
	final HistoryActivity activity;

	HistoryRefreshRunnable(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		new ListItemHintOverlay(activity).show(
				activity);
	}
}

/*
 * Upload callback for the initial-date screen. Each failure path calls the activity's
 * onNetworkError. A successful upload chains a second UploadPeriodTask.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.net.PeriodUploadListener;
import com.zenrenex.period.net.UploadPeriodTask;

final class InputInitDateCallback implements PeriodUploadListener {

	final InputInitDateActivity activity;

	InputInitDateCallback(InputInitDateActivity activity) {
		this.activity = activity;
	}

	/**
	 * Failure, error and cancel all end in onNetworkError, which closes the loading dialog.
	 */
	@Override
	public final void onAction() {
		activity.onNetworkError();
	}

	@Override
	public final void onError(int period_id) {
		activity.onNetworkError();
	}

	@Override
	public final void onPeriodUploaded(PeriodCycleData state, Period period) {
		// This second upload sends activity.period rather than the period passed in, and again
		// reports to the activity.
		UploadPeriodTask task = new UploadPeriodTask(activity,
				activity.period, activity);
		task.execute();
	}

	@Override
	public final void onNetworkError() {
		activity.onNetworkError();
	}
}

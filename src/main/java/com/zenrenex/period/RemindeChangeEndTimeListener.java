/*
 * Validates a picked end time, then saves it or shows an invalid-time toast.
 */
package com.zenrenex.period;

import android.widget.Toast;

import com.zenrenex.period.view.TimeSelectListener;

final class RemindeChangeEndTimeListener implements TimeSelectListener {
	final RemindeChangeViewActivity activity;

	RemindeChangeEndTimeListener(RemindeChangeViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSelected(int hour, int minute) {
		// Time of day in milliseconds; 20:00 gives 72,000,000.
		long millis = hour * 60 * 60 * 1000 + minute * 60 * 1000;
		// The end must follow the start and leave a window longer than the interval; with start
		// 8:00 and a 2-hour interval, any end up to 10:00 is rejected.
		if ((millis > activity.startTime) 
				&& (activity.intervalTime < (millis - activity.startTime)))
		{
			activity.endTime = millis;
			activity.settingsAdapter.notifyDataSetChanged();
			// Persists immediately after the list is refreshed.
			RemindeChangeViewActivity.saveSettingsQuietly(activity);
		} else
			Toast.makeText(activity, StringIds.remindChangeInvalidTime, Toast.LENGTH_SHORT)
					.show();
	}
}

/*
 * Validates a picked start time, then saves it or shows an invalid-time toast.
 */
package com.zenrenex.period;

import android.widget.Toast;

import com.zenrenex.period.view.TimeSelectListener;

final class RemindeChangeStartTimeListener implements TimeSelectListener {
	final RemindeChangeViewActivity activity;

	RemindeChangeStartTimeListener(RemindeChangeViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSelected(int hour, int minute) {
		// Time of day in milliseconds; 8:00 gives 28,800,000.
		long millis = hour * 60 * 60 * 1000 + minute * 60 * 1000;
		// The start must precede the end and leave a window longer than the interval; with end
		// 20:00 and a 2-hour interval, any start from 18:00 is rejected.
		if ((millis < activity.endTime) 
				&& (activity.intervalTime < (activity.endTime - millis)))
		{
			activity.startTime = millis;
			activity.settingsAdapter.notifyDataSetChanged();
			// Persists immediately after the list is refreshed.
			RemindeChangeViewActivity.saveSettingsQuietly(activity);
		} else
			Toast.makeText(activity, StringIds.remindChangeInvalidTime, Toast.LENGTH_SHORT)
					.show();
	}
}

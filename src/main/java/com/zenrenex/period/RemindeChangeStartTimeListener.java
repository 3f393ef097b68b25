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
		long l1 = hour * 60 * 60 * 1000 + minute * 60 * 1000;
		if ((l1 < activity.endTime) 
				&& (activity.intervalTime < (activity.endTime - l1)))
		{
			activity.startTime = l1;
			activity.settingsAdapter.notifyDataSetChanged();
			RemindeChangeViewActivity.saveSettingsQuietly(activity);
		} else
			Toast.makeText(activity, StringIds.remindChangeInvalidTime, 0)
					.show();
	}
}

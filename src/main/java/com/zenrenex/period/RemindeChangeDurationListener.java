package com.zenrenex.period;

import android.widget.Toast;

import com.zenrenex.period.view.TimeSelectListener;

final class RemindeChangeDurationListener implements TimeSelectListener {
	final RemindeChangeViewActivity activity;

	RemindeChangeDurationListener(RemindeChangeViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSelected(int hour, int minute) {
		long l1 = hour * 60 * 60 * 1000 + minute * 60 * 1000;
		if ((l1 < activity.endTime - activity.startTime) 
				&& (l1 != 0))
		{
			activity.intervalTime = l1;
			activity.settingsAdapter.notifyDataSetChanged();
			RemindeChangeViewActivity.saveSettingsQuietly(activity);
		} else
			Toast.makeText(activity, StringIds.remindChangeInvalidTime, 0)
					.show();
	}
}

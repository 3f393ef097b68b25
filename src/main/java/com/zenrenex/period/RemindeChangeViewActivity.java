/*
 * Shows and stores the change-reminder settings: an on/off flag, a start time, an end time and an
 * interval, all kept in milliseconds under the "setting" preferences. onCreate loads the values, a
 * compound button drives onCheckedChanged, and rows 1 to 3 open time pickers whose listeners
 * receive hours and minutes. Every path that turns the reminder on first asks the subclass through
 * onShow. saveSettings writes all four values and reschedules notifications for the current
 * period, and saveSettingsQuietly does the same without the toast.
 */
package com.zenrenex.period;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.OnLinearItemClickListener;
import com.zenrenex.period.view.TimePickerPopup;
import com.umeng.analytics.MobclickAgent;

public abstract class RemindeChangeViewActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, OnLinearItemClickListener {
	/**
	 * The start and end are times of day and the interval is a duration, all in milliseconds, as
	 * loaded in onCreate.
	 */
	boolean remindEnabled;
	long startTime;
	long endTime;
	long intervalTime;
	ListAdapterBase settingsAdapter = new RemindChangeViewAdapter(this);

	/** Formats a duration or time of day in milliseconds as "h:mm". */
	static String formatTime(long time) {
		// Example: 5400000 ms gives 1 hour and 30 minutes, shown as "1:30"; the default start of
		// 32400000 gives "9:00". Hours are not wrapped at 24.
		long hours = (int) (time / 3600000L);
		long minutes = minutesOf(time);
		return new StringBuilder(10).append(hours).append(":")
				.append(String.format("%02d", Long.valueOf(minutes))).toString();
	}

	/** Stores the settings without showing a toast. */
	static void saveSettingsQuietly(RemindeChangeViewActivity activity) {
		activity.saveSettings(false);
	}

	private void saveSettings(boolean showToast) {
		// commit writes synchronously, so the values are stored before the reminders are
		// rescheduled below.
		getSharedPreferences("setting", MODE_PRIVATE).edit()
				.putBoolean(
						"remindChange_enable",
						remindEnabled)
				.putLong(
						"remindChange_start",
						startTime)
				.putLong(
						"remindChange_end",
						endTime)
				.putLong(
						"remindChange_interval",
						intervalTime).commit();
		NotificationReceiver.scheduleReminders(
				this,
				LocalDataStore.getCurrentPeriod(this));
		// The toast and the analytics events fire only when showToast is true; saveSettingsQuietly
		// skips them.
		if (showToast) {
			if (remindEnabled) {
				MobclickAgent.onEvent(this,
						"reminder_enable");
				trackEvent(1);
				Toast.makeText(this,
						StringIds.remind_change_enabled, Toast.LENGTH_SHORT)
						.show();
			} else {
				MobclickAgent.onEvent(this,
						"reminder_diasble");
				trackEvent(2);
				Toast.makeText(this,
						StringIds.remind_change_disabled, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private static int minutesOf(long times) {
		// Gives the minutes within the hour: 5400000 % 3600000 = 1800000, and 1800000 / 60000 =
		// 30.
		return (int) (times % 3600000 / 60000);
	}

	@Override
	public final void onItemClick(LinearListLayout layout, int position) {
		// Every row tap is blocked while onShow refuses; an allowed tap also turns the reminder
		// on, whichever row it hits.
		if (onShow()) {
			if (!remindEnabled) {
				enableReminder();
			}
			// Each picker opens on the current value split into hours and minutes; rows outside 1
			// to 3 open nothing.
			switch (position) {
			case 1:
				TimePickerPopup startTimePopup = new TimePickerPopup(this,
						(int) (startTime / 3600000), minutesOf(startTime),
						new RemindeChangeStartTimeListener(this));
				startTimePopup.show(this);
				break;
			case 2:
				TimePickerPopup endTimePopup = new TimePickerPopup(this,
						(int) (endTime / 3600000), minutesOf(endTime),
						new RemindeChangeEndTimeListener(this));
				endTimePopup.show(this);
				break;
			case 3:
				TimePickerPopup intervalPopup = new TimePickerPopup(this,
						(int) (intervalTime / 3600000), minutesOf(intervalTime),
						new RemindeChangeDurationListener(this));
				intervalPopup.show(this);
				break;
			}
		}
	}

	@Override
	protected final void onNavigateBack() {
		finish();
	}

	protected abstract boolean onShow();

	/**
	 * Refreshes the list so its rows show the new state, then saves with the toast.
	 */
	protected final void enableReminder() {
		remindEnabled = true;
		settingsAdapter.notifyDataSetChanged();
		saveSettings(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Turning the reminder off never needs onShow, but turning it on does, and a refusal flips
		// the button back to unchecked. Settings are saved only when the value actually changes,
		// so a re-entry with false while remindEnabled is already false saves nothing.
		if (!isChecked || onShow()) {
			if (remindEnabled != isChecked) {
				remindEnabled = isChecked;
				saveSettings(true);
			}
		} else {
			button.setChecked(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(LayoutIds.activity_remind_change, null);

		SharedPreferences preferences = getSharedPreferences("setting", MODE_PRIVATE);
		remindEnabled = preferences.getBoolean("remindChange_enable", false);
		// Defaults: start 32400000 ms (9:00), end 75600000 ms (21:00), interval 7200000 ms (2:00).
		startTime = preferences.getLong("remindChange_start", 32400000);
		endTime = preferences.getLong("remindChange_end", 75600000);
		intervalTime = preferences.getLong("remindChange_interval", 7200000);

		LinearListLayout linearLayout = (LinearListLayout) contentView
				.findViewById(ViewIds.remind_change_list);
		linearLayout.setAdapter(settingsAdapter);
		linearLayout.setItemClickListener(this);

		setContentView(contentView);
		setLeftIcon(DrawableIds.title_back,
				DrawableIds.title_back_pressed);
	}
}

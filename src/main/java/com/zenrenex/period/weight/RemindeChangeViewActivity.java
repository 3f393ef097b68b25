/*
 * Edits the weight reminder settings: on or off, time of day, and frequency. onCreate loads them
 * from the remind_setting preferences into fields. The switch, each row click and the save button
 * write them back through saveSettings. Each then has WeightReminderScheduler reschedule with
 * reminderMode, which is always 0 here. Only an explicit save shows a toast and logs an analytics
 * event.
 */
package com.zenrenex.period.weight;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.R;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.OnLinearItemClickListener;
import com.zenrenex.period.view.TimePickerPopup;
import com.zenrenex.period.view.WheelPickerPopup;

public class RemindeChangeViewActivity extends BaseActivity implements
		OnLinearItemClickListener, CompoundButton.OnCheckedChangeListener {
	boolean remindEnabled;
	/**
	 * Time of day in milliseconds from midnight. The default 32400000 is 9 hours, shown as 9:00.
	 */
	long remindTime;
	int reminderMode;
	private TextView hintText;
	ListAdapterBase adapter = new ReminderListAdapter(this);
	private String token = null;
	String frequencyName = "";
	/**
	 * Position in R.array.frequencies, stored as weight_remind_frequency; frequencyName holds the
	 * matching text.
	 */
	int frequencyIndex = 0;

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		this.remindEnabled = isChecked;
		saveSettings(false);
		WeightReminderScheduler.scheduleReminder(this, reminderMode);

	}

	@Override
	public final void onItemClick(LinearListLayout listLayout, int which) {
		// Touching any row turns the reminder on and saves before a picker opens, so the schedule
		// changes even if the picker is then cancelled.
		if (!remindEnabled) {
			remindEnabled = true;
			adapter.notifyDataSetChanged();
		}
		saveSettings(false);
		WeightReminderScheduler.scheduleReminder(this, reminderMode);
		switch (which) {
		case 1:
			// The hour is the number of whole 3600000 ms in remindTime. The picker's answer goes
			// to ReminderTimeSetListener.
			new TimePickerPopup(this,
					(int) (remindTime / 3600000L), minuteOfHour(remindTime),
					new ReminderTimeSetListener(this)).show(this);

			break;

		case 2: {
			WheelPickerPopup picker = new WheelPickerPopup(this,
					R.string.set_remind_frequency_tip,
					R.array.frequencies,
					new ReminderItemSelectListener(this));

			String[] list = getResources().getStringArray(R.array.frequencies);
			// Preselects the stored frequency by matching its text. If nothing matches, the picker
			// keeps its own default position.
			for (int i = 0; i < list.length; i++) {
				if (frequencyName.equals(list[i])) {
					picker.setSelection(i);
					break;
				}
			}
			picker.show(this);
			break;
		}
		}

	}

	/**
	 * Minutes past the hour: 34200000 leaves 1800000 after the hour, which is 30 minutes.
	 */
	private static int minuteOfHour(long time) {
		return (int) (((time % 3600000L)) / 60000L);

	}

	// 把毫秒数格式化为 "时:分"
	static String formatTime(long time) {
		// Hours are not padded but minutes are, so 34200000 becomes "9:30".
		long hours = (int) (time / 3600000L);
		long minutes = minuteOfHour(time);
		return new StringBuilder(10).append(hours).append(":")
				.append(String.format("%02d", Long.valueOf(minutes)))
				.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		token = getIntent().getStringExtra("token");
		if (token == null) {
			token = "user:login:TOKEN_PLACEHOLDER";
		}
		reminderMode = 0;
		View view = LayoutInflater.from(this).inflate(
				R.layout.weight_remindermode_layout, null);
		// Looked up on the inflated view because it is not yet the content view.
		hintText = (TextView) view.findViewById(R.id.periodnote_hint_text);
		SharedPreferences prefer = getSharedPreferences(
				"remind_setting", MODE_PRIVATE);
		remindEnabled = prefer.getBoolean(
				"weight_remind_enable", false);
		remindTime = prefer.getLong("weight_remind_time",
				32400000L);
		// The stored index, default 7, must lie inside the frequencies array or this lookup
		// throws.
		frequencyName = getResources().getStringArray(R.array.frequencies)[prefer
				.getInt("weight_remind_frequency", 7)];
		frequencyIndex = prefer.getInt(
				"weight_remind_frequency", 7);
		LinearListLayout listLayout = (LinearListLayout) view
				.findViewById(R.id.setting_general_list);

		listLayout.setAdapter(adapter);
		listLayout.setItemClickListener(this);
		setContentView(view);
		setLeftIcon(R.drawable.titlebar_back_bg, R.drawable.titlebar_press_bg);
		setTitle(getString(R.string.remind_title));
		String content = getString(R.string.remind_hint_text);
		hintText.setText(content);

	}

	@Override
	// 点击保存出发的函数
	protected final void onSave() {
		super.onSave();

		saveSettings(true);
		WeightReminderScheduler.scheduleReminder(this, reminderMode);
	}

	@Override
	protected final void onNavigateBack() {
		// Closes without a final save; changes made through the switch or the rows were already
		// saved.
		finish();
	}

	/**
	 * 保存当前设定时间到shared preference
	 * 
	 * @param tip
	 *            false则属于自动保存，不toast提示
	 */
	final void saveSettings(boolean tip) {

		SharedPreferences prefer = getSharedPreferences(
				"remind_setting", MODE_PRIVATE);
		prefer.edit()
				.putBoolean("weight_remind_enable",
						remindEnabled)
				.putLong("weight_remind_time", remindTime)
				.putInt("weight_remind_frequency",
						frequencyIndex).commit();
		if (tip) {
			if (remindEnabled) {
				com.umeng.analytics.MobclickAgent.onEvent(this, "reminder_enable");
				Toast.makeText(this, R.string.enable_reminder,
						Toast.LENGTH_SHORT).show();
			} else {
				com.umeng.analytics.MobclickAgent.onEvent(this, "reminder_diasble");
				Toast.makeText(this, R.string.disable_reminder,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Saves without a toast or analytics event, for callers that hold the activity.
	 */
	static void saveSilently(RemindeChangeViewActivity activity) {
		activity.saveSettings(false);
	}

}

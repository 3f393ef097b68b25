/*
 * Supplies the two rows of the neck reminder settings list: an on/off switch and the reminder
 * time, both read from the activity's preferences. Changes to the switch go to
 * NeckRemindCheckListener. Taps on the time row are handled by NeckRemindItemClickListener, whose
 * time listener writes the value this adapter shows.
 */
package com.zenrenex.period.ovulation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.ListAdapterBase;

final class NeckRemindAdapter extends ListAdapterBase {

	final SettingRemindActivity activity;

	NeckRemindAdapter(SettingRemindActivity settingRemindActivity) {
		activity = settingRemindActivity;
	}

	@Override
	public final int getCount() {
		// Fixed at two rows: position 0 is the switch, and any other position is the time row.
		return 2;
	}

	@Override
	public final View getView(int position, ViewGroup parent) {
		View convertView;
		if (position == 0) {
			// A new row is inflated with no parent on every call, since this getView is given no
			// old view to reuse.
			convertView = LayoutInflater
					.from(parent.getContext()).inflate(LayoutIds.switchListItem, null);
			TextView title = (TextView) convertView.findViewById(ViewIds.title);
			title.setText(activity.getString(StringIds.remindSwitch));
			CheckBox switchToggle = (CheckBox) convertView.findViewById(ViewIds.checkbox);
			boolean checked = activity.preferences.getBoolean("neckRemind", false);
			switchToggle.setChecked(checked);
			// The listener is attached after setChecked, so loading the stored state does not fire
			// it and does not rewrite the preference or reschedule reminders.
			switchToggle.setOnCheckedChangeListener(new NeckRemindCheckListener(this));
		} else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					LayoutIds.valueListItem, null);
			TextView title = (TextView) convertView.findViewById(ViewIds.title);
			title.setText(activity.getString(StringIds.remindTime));
			TextView time = (TextView) convertView.findViewById(ViewIds.value);
			// Shows "08:00" until a time has been saved.
			time.setText(activity.preferences.getString("neckRemindTime", "08:00"));
		}
		return convertView;
	}

}

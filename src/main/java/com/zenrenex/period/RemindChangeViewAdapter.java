/*
 * Builds the four rows of the change-reminder settings list: an on/off checkbox, then start time,
 * end time and interval, each formatted from millisecond values held by the activity. The
 * listeners change those fields and call notifyDataSetChanged, and this adapter rereads them on
 * each getView, inflating a new row every time.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class RemindChangeViewAdapter extends ListAdapterBase {

	final RemindeChangeViewActivity activity;
	
	RemindChangeViewAdapter(RemindeChangeViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, ViewGroup parent) {
		View view = null;
		// Row 0 uses the check-item layout; rows 1 to 3 use the value-item layout.
		if (position == 0) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					LayoutIds.settingCheckItem, null);
			((TextView) view.findViewById(ViewIds.itemTitle)).setText(StringIds.remindChangeEnabled);
			CheckBox box = (CheckBox) view.findViewById(ViewIds.itemCheckBox);
			// The listener is attached before setChecked, so the activity's callback can fire
			// while the row is built if the stored value differs from the layout's initial state.
			box.setOnCheckedChangeListener(activity);
			box.setChecked(activity.remindEnabled);
		} else if (position == 1) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					LayoutIds.settingValueItem, null);
			((TextView) view.findViewById(ViewIds.itemTitle)).setText(StringIds.remindChangeStartTime);
			((TextView) view.findViewById(ViewIds.itemValue))
					.setText(RemindeChangeViewActivity.formatTime(activity.startTime));
		} else if (position == 2) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					LayoutIds.settingValueItem, null);
			((TextView) view.findViewById(ViewIds.itemTitle)).setText(StringIds.remindChangeEndTime);
			((TextView) view.findViewById(ViewIds.itemValue))
					.setText(RemindeChangeViewActivity.formatTime(activity.endTime));
		} else if (position == 3) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					LayoutIds.settingValueItem, null);
			((TextView) view.findViewById(ViewIds.itemTitle)).setText(StringIds.remindChangeInterval);
			((TextView) view.findViewById(ViewIds.itemValue))
					.setText(RemindeChangeViewActivity.formatTime(activity.intervalTime));
		}
		// Null only for positions outside 0 to 3, which getCount rules out.
		return view;
	}

	@Override
	public int getCount() {
		return 4;
	}
}

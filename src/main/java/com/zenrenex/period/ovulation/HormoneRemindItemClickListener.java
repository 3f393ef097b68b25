/*
 * Opens a time picker when the time row (position 1) of the hormone reminder list is tapped,
 * starting at the saved time. The switch row at position 0 is ignored here.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.OnLinearItemClickListener;
import com.zenrenex.period.view.TimePickerPopup;

final class HormoneRemindItemClickListener implements OnLinearItemClickListener {

	final SettingRemindActivity activity;

	HormoneRemindItemClickListener(SettingRemindActivity settingRemindActivity) {
		activity = settingRemindActivity;
	}

	@Override
	public final void onItemClick(LinearListLayout list, int position) {
		if (position == 1) {
			String currentTime = activity.preferences.getString("hormoneRemindTime", "08:00");
			// Parsing expects "HH:mm": "08:00" gives hour 8 from characters 0–1 and minute 0 from
			// characters 3–4. HormoneRemindTimeListener stores times in that two-digit form.
			int hour = Integer.parseInt(currentTime.substring(0, 2));
			int minute = Integer.parseInt(currentTime.substring(3, 5));
			new TimePickerPopup(activity, hour, minute, new HormoneRemindTimeListener(this)).show(activity);
		}
	}

}

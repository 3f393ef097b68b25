/*
 * Opens a time picker when the time row of the reminder settings list is tapped. The picker starts
 * at the stored "temRemindTime" value, and the chosen time goes to a TemRemindTimeListener that
 * wraps this listener.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.OnLinearItemClickListener;
import com.zenrenex.period.view.TimePickerPopup;

final class RemindTimeClickListener implements OnLinearItemClickListener {
    final SettingRemindActivity activity;

    RemindTimeClickListener(SettingRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(LinearListLayout layout, int itemIndex) {
        // Row 0 is the checkbox row, which handles its own changes, so only index 1 reacts to a
        // click.
        if (itemIndex == 1) {
            // Stored as "HH:mm"
            String time = activity.preferences.getString("temRemindTime", "08:00");
            // Relies on fixed character positions: for "08:00", substring(0, 2) parses to 8 and
            // substring(3, 5) to 0. A stored value in any other shape makes parseInt or substring
            // throw.
            int hour = Integer.parseInt(time.substring(0, 2));
            int minute = Integer.parseInt(time.substring(3, 5));

            TimePickerPopup timePicker = new TimePickerPopup(
                    activity, hour, minute, new TemRemindTimeListener(this));
            timePicker.show(activity);
        }
    }
}

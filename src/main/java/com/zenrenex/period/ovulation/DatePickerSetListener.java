/*
 * Applies a date picked in the wheel dialog to the Tem screen: it updates the label and the
 * calendar, then starts an OvulationSyncTask for the new day.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.DateSetListener;

import java.util.Calendar;

final class DatePickerSetListener implements DateSetListener {

    final DatePickerClickListener owner;

    DatePickerSetListener(DatePickerClickListener datePickerClickListener) {
        owner = datePickerClickListener;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        // The dialog's month is 1-based while Calendar.MONTH is 0-based, so March arrives as 3 and
        // is compared with 2. Picking the date already shown changes nothing and sends no request.
        if (year != owner.activity.calendar.get(Calendar.YEAR)
                || month - 1 != owner.activity.calendar.get(Calendar.MONTH)
                || day != owner.activity.calendar.get(Calendar.DAY_OF_MONTH)) {
            owner.activity.dateLabel.setText(owner.activity.getString(StringIds.dateFormat, year, month, day));
            // The calendar is updated before the task is built, because the task's date string is
            // read back from it.
            owner.activity.calendar.set(year, month - 1, day);
            // The date string is not zero-padded, so month 3 and day 7 come out as "…-3-7".
            OvulationSyncTask task = new OvulationSyncTask(owner.activity.token, "tem",
                    String.format("%d-%d-%d", owner.activity.calendar.get(Calendar.YEAR), owner.activity.calendar
                            .get(Calendar.MONTH) + 1, owner.activity.calendar.get(Calendar.DAY_OF_MONTH)), null, "",
                    owner.activity, false);
            task.execute(new String[0]);
        }
    }

}

/*
 * Handles a date picked on the saliva screen. When it differs from the stored calendar date, it
 * refreshes the label, moves the calendar and starts a read of that day's saliva record.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.DateSetListener;

import java.util.Calendar;

final class SalivaDateSetListener implements DateSetListener {
    final SalivaDateClickListener listener;

    @Override
    public final void onDateSet(int year, int month, int day) {
        // The picker's month is 1-based and Calendar.MONTH is 0-based, so month 3 matches a stored
        // MONTH of 2.
        if (year != listener.activity.calendar.get(Calendar.YEAR)
            || month - 1 != listener.activity.calendar.get(Calendar.MONTH)
            || day != listener.activity.calendar.get(Calendar.DAY_OF_MONTH)) {
            listener.activity.dateLabel.setText(listener.activity.getString(StringIds.format_date, new Object[] {
                Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day)
            }));
            listener.activity.calendar.set(year, month - 1, day);
            // The request date is rebuilt from the calendar, adding the 1 back to the month, and
            // the activity receives the result as the callback.
            new OvulationSyncTask(listener.activity.token, "saliva",
                                  String.format("%d-%d-%d", new Object[] {
                                      Integer.valueOf(listener.activity.calendar.get(Calendar.YEAR)),
                                      Integer.valueOf(1 + listener.activity.calendar.get(Calendar.MONTH)),
                                      Integer.valueOf(listener.activity.calendar.get(Calendar.DAY_OF_MONTH))
                                  }),
                                  null, "", listener.activity, false)
            .execute(new String[0]);
        }
    }

    SalivaDateSetListener(SalivaDateClickListener salivadateclicklistener) {
        super();
        listener = salivadateclicklistener;
    }
}

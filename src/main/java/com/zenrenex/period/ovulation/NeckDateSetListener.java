/*
 * Handles a date picked for the neck screen. When the date differs from the screen's calendar, it
 * updates the label and the calendar and starts a read of that day's neck record.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.DateSetListener;

import java.util.Calendar;

final class NeckDateSetListener implements DateSetListener {
    final NeckDateClickListener listener;

    @Override
    public final void onDateSet(int year, int month, int day) {
        // The month arrives 1-based while Calendar.MONTH is 0-based, hence month - 1, and picking
        // the current date again does nothing.
        if (year != listener.activity.calendar.get(Calendar.YEAR)
            || month - 1 != listener.activity.calendar.get(Calendar.MONTH)
            || day != listener.activity.calendar.get(Calendar.DAY_OF_MONTH)) {
            listener.activity.dateLabel.setText(listener.activity.getString(StringIds.format_date, new Object[] {
                Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day)
            }));
            listener.activity.calendar.set(year, month - 1, day);

            // The date text is rebuilt from the calendar just set, adding 1 back to the month, and
            // gives year-month-day without zero padding. Upload mode false means a read, and the
            // activity receives the result.
            new OvulationSyncTask(listener.activity.token, "neck",
                                  String.format("%d-%d-%d", new Object[] {
                                      Integer.valueOf(listener.activity.calendar.get(Calendar.YEAR)),
                                      Integer.valueOf(1 + listener.activity.calendar.get(Calendar.MONTH)),
                                      Integer.valueOf(listener.activity.calendar.get(Calendar.DAY_OF_MONTH))
                                  }),
                                  null, "", listener.activity, false)
            .execute(new String[0]);
        }
    }

    NeckDateSetListener(NeckDateClickListener neck_date_click_listener) {
        super();
        listener = neck_date_click_listener;
    }
}

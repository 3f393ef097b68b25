/*
 * Handles a date picked on the paper screen. A different date updates the label and the calendar
 * and starts a read of that day's hormone record and brands.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.DateSetListener;

import java.util.Calendar;

final class PaperDateSetListener implements DateSetListener {
    final PaperDateClickListener listener;

    @Override
    public final void onDateSet(int year, int month, int day) {
        // The month comes in 1-based and is compared with the 0-based Calendar.MONTH, and picking
        // the date already shown skips the request.
        if (year != listener.activity.calendar.get(Calendar.YEAR)
            || month - 1 != listener.activity.calendar.get(Calendar.MONTH)
            || day != listener.activity.calendar.get(Calendar.DAY_OF_MONTH)) {
            System.out.println("wee");
            // The label gets the picker's 1-based month directly, while the calendar below stores
            // month - 1.
            listener.activity.dateLabel.setText(listener.activity.getString(StringIds.format_date,
                    new Object[] {
                        Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day)
                    }));

            listener.activity.calendar.set(year, month - 1, day);
            // The "hormone" type makes the task also return the brands field.
            new OvulationSyncTask(listener.activity.token, "hormone",
                                  String.format("%d-%d-%d", new Object[] {
                                      Integer.valueOf(listener.activity.calendar.get(Calendar.YEAR)),
                                      Integer.valueOf(1 + listener.activity.calendar.get(Calendar.MONTH)),
                                      Integer.valueOf(listener.activity.calendar.get(Calendar.DAY_OF_MONTH))
                                  }),
                                  null, "", listener.activity, false)
            .execute(new String[0]);
        }
    }

    PaperDateSetListener(PaperDateClickListener paperdateclicklistener) {
        super();
        listener = paperdateclicklistener;
    }
}

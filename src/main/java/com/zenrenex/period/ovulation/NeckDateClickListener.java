/*
 * On click, opens a date wheel dialog starting at the neck screen's calendar date and limited to
 * its min and max dates. The chosen date goes to a NeckDateSetListener that holds this listener.
 */
package com.zenrenex.period.ovulation;

import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.DateWheelDialog;

import java.util.Date;

final class NeckDateClickListener implements android.view.View.OnClickListener {
    final NeckActivity activity;

    @Override
    public final void onClick(View view) {
        Date date = activity.calendar.getTime();
        (new DateWheelDialog(activity, StringIds.title_select_date, date,
                              activity.minDate, activity.maxDate,
                              new NeckDateSetListener(this))).show(activity);
    }

    NeckDateClickListener(NeckActivity neck_activity) {
        super();
        activity = neck_activity;
    }
}

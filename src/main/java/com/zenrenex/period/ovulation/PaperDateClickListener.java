/*
 * On click, opens a date wheel dialog at the paper screen's calendar date, bounded by its start
 * and end dates. The chosen date goes to a PaperDateSetListener tied to this listener.
 */
package com.zenrenex.period.ovulation;

import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.DateWheelDialog;

import java.util.Date;

final class PaperDateClickListener implements android.view.View.OnClickListener {

    PaperDateClickListener(PaperActivity paperactivity) {
        super();
        activity = paperactivity;
    }

    @Override
    public final void onClick(View view) {
        Date date = activity.calendar.getTime();
        (new DateWheelDialog(activity, StringIds.title_select_date, date, activity.startDate, activity.endDate, new PaperDateSetListener(this))).show(activity);
    }

    final PaperActivity activity;
}

/*
 * On click, opens a date wheel dialog at the saliva screen's calendar date, limited to its start
 * and end dates. The chosen date goes to a SalivaDateSetListener that holds this listener.
 */
package com.zenrenex.period.ovulation;

import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.DateWheelDialog;

import java.util.Date;

final class SalivaDateClickListener implements android.view.View.OnClickListener {
    final SalivaActivity activity;

    @Override
    public final void onClick(View view) {
        Date date = activity.calendar.getTime();
        (new DateWheelDialog(activity,
                              StringIds.title_select_date, date,
                              activity.startDate, activity.endDate,
                              new SalivaDateSetListener(this))).show(activity);
    }

    SalivaDateClickListener(SalivaActivity salivaactivity) {
        super();
        activity = salivaactivity;
    }
}

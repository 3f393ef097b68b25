/*
 * Opens a date wheel dialog that starts at the activity's current calendar date and is limited to
 * its startDate to endDate range. The chosen date comes back through DatePickerSetListener, which
 * reaches the activity through this listener's activity field.
 */
package com.zenrenex.period.ovulation;

import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.DateWheelDialog;

import java.util.Date;

final class DatePickerClickListener implements View.OnClickListener {

    final TemActivity activity;

    DatePickerClickListener(TemActivity temActivity) {
        activity = temActivity;
    }

    @Override
    public final void onClick(View v) {
        Date current = activity.calendar.getTime();
        DateWheelDialog dialog = new DateWheelDialog(activity, StringIds.selectDate, current, activity.startDate,
                activity.endDate, new DatePickerSetListener(this));
        dialog.show(activity);
    }

}

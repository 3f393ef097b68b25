/*
 * Wraps a CalendarDatePickView in a titled confirm popup and reports the chosen date to a
 * DatePickListener. The constructors set the title, inflate the picker layout and keep the
 * listener. setRange bounds the picker and moves the shown month to the month of the maximum date.
 * On confirm, the listener is called only when the picker has a selected date, and the base
 * confirm handling runs either way.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

import java.util.Calendar;
import java.util.Date;

/**
 * Date Picker
 * date picker dialog
 */
public final class DatePickDialog extends TitledConfirmPopup {
    private DatePickListener listener;
    private CalendarDatePickView datePicker;

    @Override
    protected final String getTitle() {
        return "";
    }

    public DatePickDialog(Context context, int titleId, DatePickListener list) {
        this(context, context.getResources().getString(titleId), list);
    }

    public DatePickDialog(Context context, String title, DatePickListener list) {
        super(context);
        setTitle(title);
        View view;
        view = LayoutInflater.from(context).inflate(
                LayoutIds.datePickDialog, null);
        this.setContentView(view);
        this.datePicker = (CalendarDatePickView) view.findViewById(ViewIds.datePicker);
        this.listener = list;
    }

    @Override
    protected final void onConfirm() {
        Date date = this.datePicker.getSelectedDate();
        if (date != null) {
            // The listener is called without a null check, so one must be set before a confirm
            // that has a selected date.
            this.listener.onDatePicked(this, date);
        }

        super.onConfirm();
    }

    /**
     * set yearAndMonth
     *
     * @param year  year
     * @param month month
     */
    public final void setYearMonth(int year, int month) {
        this.datePicker.setMonth(year, month);
    }

    /**
     * set date range(min, max)
     *
     * @param min min date
     * @param max max date
     */
    public final void setRange(long min, long max) {
        this.datePicker.setMinDate(min);
        this.datePicker.setMaxDate(max);

        // The maximum date is turned into a year and month so the picker opens on the last allowed
        // month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(max);

        // Calendar.MONTH is zero-based, so a max in March passes month 2 to setMonth.
        this.setYearMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    public final void setListener(DatePickListener listener) {
        this.listener = listener;
    }

    public final void setDate(Date dt) {
        this.datePicker.setSelectedDate(dt);
    }
}

/*
 * Lets the user pick a date on three wheels for year, month and day, limited by a minimum year and
 * a maximum date, and reports it to a DateSetListener on confirm. Wheel positions are offsets:
 * year = startYear + item, month = item + 1, day = item + 1. A change on the year or month wheel
 * rebuilds adapters so the month and day ranges stop at the max date, then clamps the current
 * position into the new range. The constructor needs date, min and max to be non-null.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;

import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class DateWheelDialog extends TitledConfirmPopup implements kankan.wheel.widget.OnWheelChangedListener {
    private DateSetListener listener;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private String dayUnit;
    private String monthUnit;
    /**
     * Upper date limit, read again by updateDays and onChanged to cap the months and days offered.
     */
    private Date max;
    /**
     * Year of the min date; year wheel item 0 maps to this year.
     */
    private int startYear;

    public DateWheelDialog(
            Context context,
            int prompt,
            Date date,
            Date min,
            Date max,
            DateSetListener listener) {
        super(context);

        this.setTitle(context.getString(prompt));

        // Set listener
        this.listener = listener;

        // Layout inflate
        View view = LayoutInflater.from(context).inflate(LayoutIds.dateWheelDialog, null);
        this.setContentView(view);

        // year wheel
        this.yearWheel = (WheelView) view.findViewById(ViewIds.yearWheel);
        // month wheel
        this.monthWheel = (WheelView) view.findViewById(ViewIds.monthWheel);
        // day wheel
        this.dayWheel = (WheelView) view.findViewById(ViewIds.dayWheel);

        // Only the year of min is used, so every month and day of that year stays selectable.
        Calendar min_cal = Calendar.getInstance();
        min_cal.setTime(min);

        // max limit
        this.max = max;
        Calendar max_cal = Calendar.getInstance();
        max_cal.setTime(this.max);

        String yearPostfix = context.getResources().getString(StringIds.yearUnit);
        this.monthUnit = context.getResources().getString(StringIds.monthUnit);
        this.dayUnit = context.getResources().getString(StringIds.dayUnit);

        // year
        this.startYear = min_cal.get(Calendar.YEAR);
        // The year wheel runs from the min year through the max year, so its item count is their
        // difference plus one.
        this.yearWheel.setViewAdapter(new NumericWheelAdapter(context, this.startYear, max_cal.get(Calendar.YEAR), yearPostfix));
        this.yearWheel.addChangingListener(this);

        // month
        this.monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12, this.monthUnit));
        this.monthWheel.addChangingListener(this);

        // day
        this.updateDays();

        // initial date
        Calendar cal = Calendar.getInstance();
        // By this point updateDays has already built the day wheel from the year and month wheels'
        // current items, so those wheels had to get their adapters first.
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // With startYear 2015, a date of 15 March 2020 gives year item 5, month item 2
        // (Calendar.MONTH is already zero-based) and day item 14.
        this.yearWheel.setCurrentItem(year - this.startYear);
        this.monthWheel.setCurrentItem(month);
        this.dayWheel.setCurrentItem(day - 1);
    }

    // fill the day wheel for the chosen month, limited by the max date
    private void updateDays() {
        Calendar max_cal = Calendar.getInstance();
        max_cal.setTime(this.max);

        Calendar cal = Calendar.getInstance();
        // start at day 1 so setting the month does not roll over
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, this.startYear + this.yearWheel.getCurrentItem());
        cal.set(Calendar.MONTH, this.monthWheel.getCurrentItem());

        int year = this.startYear + this.yearWheel.getCurrentItem();
        int month = this.monthWheel.getCurrentItem();

        int maxDay;
        // The day range is cut only in the max date's own year and month: with max 10 June 2024
        // and the wheels on June 2024, maxDay is min(30, 10) = 10.
        if (year == max_cal.get(Calendar.YEAR) && month == max_cal.get(Calendar.MONTH)) {
            maxDay = Math.min(cal.getActualMaximum(Calendar.DAY_OF_MONTH), max_cal.get(Calendar.DAY_OF_MONTH));
        } else {
            maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        this.dayWheel.setViewAdapter(new NumericWheelAdapter(this.context, 1, maxDay, this.dayUnit));
        // Keeps the chosen day if it still fits, otherwise moves to the last day; item 30 (day 31)
        // in a 30-day month becomes item 29.
        this.dayWheel.setCurrentItem(Math.min(maxDay, this.dayWheel.getCurrentItem() + 1) - 1, true);
    }

    @Override
    protected final void onConfirm() {
        if (this.listener != null) {
            // Converts offsets back to calendar values; with startYear 2015, items 5, 2 and 9 give
            // 2020, 3 and 10.
            this.listener.onDateSet(this.startYear + this.yearWheel.getCurrentItem(), this.monthWheel.getCurrentItem() + 1, this.dayWheel.getCurrentItem() + 1);
        }
        super.onConfirm();
    }

    @Override
    public final void onChanged(WheelView wheelView, int i) {
        // Only a year change rebuilds the month wheel; a change on either wheel refreshes the day
        // wheel afterwards.
        if (wheelView == this.yearWheel) {
            Calendar max_cal = Calendar.getInstance();
            max_cal.setTime(this.max);

            int maxMonth;
            // In the max date's year, months stop at the max month, so a max in June gives
            // maxMonth 6.
            if (this.startYear + this.yearWheel.getCurrentItem() == max_cal.get(Calendar.YEAR)) {
                maxMonth = max_cal.get(Calendar.MONTH) + 1;
            } else {
                maxMonth = 12;
            }

            // need set new Adapter to limit the Month roll over border
            this.monthWheel.setViewAdapter(
                    new NumericWheelAdapter(this.context, 1, maxMonth, this.monthUnit));
            // Clamps the selected month the same way as days: item 9 (October) with maxMonth 6
            // becomes item 5 (June).
            this.monthWheel.setCurrentItem(Math.min(maxMonth, this.monthWheel.getCurrentItem() + 1) - 1, true);
        }
        this.updateDays();
    }

    @Override
    protected final String getTitle() {
        return "";
    }
}

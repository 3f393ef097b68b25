/*
 * Supplies the mucus chart row for one cycle, with one item per cycle day counted from the cycle
 * start date. Each day maps to one of five levels through the first record dated that day that has
 * a recognised mucus text. Level names come from the mucus_levels string array. Dates are labelled
 * only at the cycle's two ends and where the period type differs from the previous day.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.ArrayIds;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.view.TextDataSource;
import com.zenrenex.period.view.PeriodDataSource;

import java.util.Calendar;
import java.util.Date;

final class MucusSeries extends PeriodDataSource {
    final OvulationSymptomChartActivity activity;

    MucusSeries(OvulationSymptomChartActivity ovulationsymptomchartactivity) {
        super();
        activity = ovulationsymptomchartactivity;
    }

    @Override
    public final int getItemCount() {
        return activity.period.getCycleLength();
    }

    @Override
    public final String getItemLabel(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.period.getCycleStartDate());
        // index counts days from the cycle start.
        calendar.add(Calendar.DAY_OF_MONTH, index);
        Period.Type type = Period.typeOf(calendar.getTime(), activity.period);

        // The label is blank only for an inner day whose period type matches the day before, so
        // day 3, between two days of one type, gets an empty label.
        if (getPeriodType(index - 1) == type && index != getItemCount() - 1 && index != 0) {
            return "";
        }

        return activity.dateFormat.format(calendar.getTime());
    }

    @Override
    public final float getItemValue(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.period.getCycleStartDate());
        calendar.add(Calendar.DAY_OF_MONTH, index);
        Date date = calendar.getTime();

        for (int i = 0; i < activity.dataPoints.length; i++) {
            // This compares exact instants, so only records whose time of day equals the cycle
            // start's time match.
            if (!date.equals(activity.dataPoints[i].getDate()))
                continue;

            String mucus = activity.dataPoints[i].getMucus();
            // Dry is at the top (4.5), down to Egg White (0.5), each at a band centre.
            // Unrecognised text keeps scanning and may end at NONE.
            if ("Dry".equals(mucus))
                return 4.5F;
            if ("Sticky".equals(mucus))
                return 3.5F;
            if ("Creamy".equals(mucus))
                return 2.5F;
            if ("Watery".equals(mucus))
                return 1.5F;
            if ("Egg White".equals(mucus))
                return 0.5F;
        }

        return TextDataSource.NONE;
    }

    @Override
    public final String getItemText(int index) {
        // The index goes directly into the mucus_levels array, so it must stay below that array's
        // length.
        return activity.getResources().getStringArray(ArrayIds.mucus_levels)[index];
    }

    @Override
    public final Period.Type getPeriodType(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.period.getCycleStartDate());
        calendar.add(Calendar.DAY_OF_MONTH, index);
        return Period.typeOf(calendar.getTime(), activity.period);
    }

    @Override
    public final int getLevelCount() {
        return 5;
    }
}

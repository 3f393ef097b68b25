/*
 * Supplies the cervical phase chart row for one cycle, with one item per cycle day, each day found
 * by adding its index to the cycle start date. A day's value is the band centre for the first
 * record dated that day whose phase matches a known code. Its label is a formatted date only where
 * the period type changes or at either end of the cycle. All data is read on each call from the
 * owning chart activity's period, record array and date format.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.view.TextDataSource;
import com.zenrenex.period.view.PeriodDataSource;

import java.util.Calendar;
import java.util.Date;

final class CervicalPhaseSeries extends PeriodDataSource {
    @Override
    public final String getItemText(int day) {
        // Returns the same fixed text for every level index instead of reading text from
        // resources.
        return "holder";
    }

    @Override
    public final int getItemCount() {
        return activity.period.getCycleLength();
    }

    @Override
    public final String getItemLabel(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.period.getCycleStartDate());
        calendar.add(Calendar.DAY_OF_MONTH, day);
        Period.Type type = Period.typeOf(calendar.getTime(), activity.period);

        // Day 5 gets a label if day 4 has another period type, and day 0 and the last day always
        // get one. Day 0 also calls getPeriodType(-1), the day before the cycle start.
        if (getPeriodType(day - 1) != type || day == getItemCount() - 1 || day == 0)
            return activity.dateFormat.format(calendar.getTime());

        return "";
    }

    @Override
    public final float getItemValue(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.period.getCycleStartDate());
        calendar.add(Calendar.DAY_OF_MONTH, day);
        Date date = calendar.getTime();

        for (int i = 0; i < activity.dataPoints.length; ++i) {
            Date pointDate = activity.dataPoints[i].getDate();

            // Date.equals compares exact instants, so a record matches only if its date has the
            // same time of day as the cycle start date.
            if (date.equals(pointDate)) {
                String phase = activity.dataPoints[i].getPhase();
                // Suffixes 1 and 2 share a level. 0.5, 1.5 and 2.5 are the centres of the three
                // bands. An unknown phase keeps scanning later records and may end at NONE.
                if ("I1".equals(phase) || "I2".equals(phase))
                    return 0.5F;
                if ("N1".equals(phase) || "N2".equals(phase))
                    return 1.5F;
                if ("P1".equals(phase) || "P2".equals(phase))
                    return 2.5F;
            }
        }

        return TextDataSource.NONE;
    }

    @Override
    public final Period.Type getPeriodType(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.period.getCycleStartDate());
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return Period.typeOf(calendar.getTime(), activity.period);
    }

    @Override
    public final int getLevelCount() {
        return 3;
    }

    final OvulationSymptomChartActivity activity;

    CervicalPhaseSeries(OvulationSymptomChartActivity ovulationsymptomchartactivity) {
        super();
        activity = ovulationsymptomchartactivity;
    }
}

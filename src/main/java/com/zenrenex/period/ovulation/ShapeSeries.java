/*
 * Supplies the shape chart row for one cycle, with one item per day counted from the cycle start
 * date. A day's value is the band centre for the first record that day whose shape is leaf, mix or
 * spot, which sit from bottom to top in that order. Level names come from the shape_levels array.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.ArrayIds;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.view.TextDataSource;
import com.zenrenex.period.view.PeriodDataSource;

import java.util.Calendar;
import java.util.Date;

final class ShapeSeries extends PeriodDataSource {
    @Override
    public final String getItemText(int day) {
        return activity.getResources().getStringArray(ArrayIds.shape_levels)[day];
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

        // Day 0, the last day and any day whose period type differs from the day before show a
        // date, and all other days show an empty label.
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
            // This uses exact Date equality, so the record must match the computed instant,
            // including its time of day.
            if (!date.equals(activity.dataPoints[i].getDate()))
                continue;

            String shape = activity.dataPoints[i].getShape();
            // Leaf is 0.5, mix 1.5 and spot 2.5, the centres of three bands. An unmatched shape
            // lets the scan go on, and it may end at NONE.
            if (OvulationRecord.SHAPE_LEAF.equals(shape))
                return 0.5F;
            if (OvulationRecord.SHAPE_MIX.equals(shape))
                return 1.5F;
            if (OvulationRecord.SHAPE_SPOT.equals(shape))
                return 2.5F;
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

    ShapeSeries(OvulationSymptomChartActivity ovulationsymptomchartactivity) {
        super();
        activity = ovulationsymptomchartactivity;
    }
}

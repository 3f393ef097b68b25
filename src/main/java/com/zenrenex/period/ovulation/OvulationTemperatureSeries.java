/*
 * Supplies the temperature line for one cycle, with one item per cycle day counted from the cycle
 * start date. Each day's value is the first positive reading dated that day, shown in Celsius or
 * converted to Fahrenheit.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.view.TextDataSource;

import java.util.Calendar;
import java.util.Date;

final class OvulationTemperatureSeries extends ChartDataSource {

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

        // As in the other series, a date label appears only at both ends and where the period type
        // changes.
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
            float value = activity.dataPoints[i].getTemperature();

            // Readings of zero or below are skipped, so the scan continues to a later record for
            // the same date.
            if (date.equals(pointDate) && value > 0.0F) {
                // Records are converted from Celsius, so 36.5 becomes 32 + 36.5 × 1.8 = 97.7 when
                // useCelsius is false.
                return activity.useCelsius ? value : 32F + value * 1.8F;
            }
        }

        return TextDataSource.NONE;
    }

    @Override
    public final boolean isContinuous(int day) {
        // A day joins to the one before only if that day has a reading, and day 0 never does.
        return day != 0 && getItemValue(day - 1) != TextDataSource.NONE;
    }

    @Override
    public final Period.Type getPeriodType(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.period.getCycleStartDate());
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return Period.typeOf(calendar.getTime(), activity.period);
    }

    final OvulationSymptomChartActivity activity;

    OvulationTemperatureSeries(OvulationSymptomChartActivity ovulationsymptomchartactivity) {
        super();
        activity = ovulationsymptomchartactivity;
    }
}

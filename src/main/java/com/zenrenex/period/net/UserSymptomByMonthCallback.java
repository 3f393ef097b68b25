/*
 * Callback for UserSymptomByMonthTask: the final per-day values and periods for one symptom and
 * month, plus an earlier call with cached data.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.Period;

import java.util.Date;

public interface UserSymptomByMonthCallback extends BackPressCallback, ErrorListener {
    
    public void onUserSymptomsLoaded(int year, int month, Date[] dates, int[] values, Period[] periods);

    public void onUserSymptomsProgress(int year, int month, Date[] dates, int[] values, Period[] periods);
}

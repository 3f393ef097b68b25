/*
 * Handles the option picked in a date dialog on the period cycle tab. It copies the current
 * period, applies the date as a new cycle start or a new period end depending on the cycle state,
 * tags the copy with an update state and uploads it. The shown period stays unchanged until
 * CycleBeginCallback or CycleEndCallback replaces it. Option 1 does nothing, not even closing the
 * dialog.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.PeriodState;
import com.zenrenex.period.data.PeriodCycleData.CycleState;
import com.zenrenex.period.net.UploadPeriodTask;
import com.zenrenex.period.view.DatePickDialog;
import com.zenrenex.period.view.OptionListener;

import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 月经周期事件回调
 * 
 */
final class CycleClickHandler implements OptionListener {

    final TabPeriodCycle cycle;
    private final DatePickDialog dialog;
    /**
     * Date applied to the copied period as the new start or end.
     */
    private final Date value;

    CycleClickHandler(TabPeriodCycle cycle, DatePickDialog dialog, Date value) {
        this.cycle = cycle;
        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public void onOption(int which) {
        if (which != 1) {
            dialog.dismiss();
            // Set on the shown period before deepCopy, so the uploaded copy carries the new update
            // time too.
            cycle.period.setUpdateTime(System.currentTimeMillis());
            Calendar cd = Calendar.getInstance();
            cd.clear();
            cd.setTime(value);
            
            CycleState state = cycle.cycleData.getState();
            switch (state) {
            case ASK_BEGIN_EARLAY:
            case ASK_BEGIN_LATE: {
                // 月经开始日期提前或推迟,修改周期
                    cycle.showProgress();
                    // The new start date, measured from the current cycle start in whole days,
                    // rounded so that a daylight-saving change in between loses no day.
                    long dateL = cd.getTimeInMillis();
                    // Working on a copy keeps cycle.period unchanged if the upload fails.
                    Period checkPeriod = cycle.period.deepCopy();
                    // For example, a gap of 2,415,600,000 ms (28 days minus an hour) gives 27.96
                    // days, which rounds to 28.
                    checkPeriod.setCycleLength((int) Math.round((dateL - checkPeriod.getCycleStartDate().getTime()) / (24 * 60 * 60 * 1000.0)));
                    checkPeriod.setCycleEndDate(cd.getTime());
                    // If now is still on or before the copy's expected cycle end, the change
                    // counts as early; otherwise it counts as late.
                    if (System.currentTimeMillis() <= checkPeriod.getExpectCycleEndDate().getTime())
                        checkPeriod.setState(PeriodState.STATE_UPDATE_BEGIN_EARLY);
                    else
                        checkPeriod.setState(PeriodState.STATE_UPDATEBEGIN_LATE);

                    new UploadPeriodTask(cycle.activity, checkPeriod, new CycleBeginCallback(this)).execute();
                break;
            }
                
            case ASK_END_EARLAY:
            case ASK_END_LATE:
            case ADJUST_END: {
                // 月经结束日期变化,修改周期
                    Period checkPeriod = cycle.period.deepCopy();
                    checkPeriod.setPeriodEndDate(new Date(cd.getTimeInMillis()));
                    // Period length counts whole days from the cycle start to the new end, rounded
                    // the same way, so an end 5 days after the start gives 5.
                    checkPeriod.setPeriodLength((int) Math.round((cd.getTimeInMillis() - checkPeriod.getCycleStartDate().getTime()) / (24 * 60 * 60 * 1000.0)));
                    // Only the ASK_END states choose early or late by the expected period end;
                    // ADJUST_END always uploads STATE_ADJUST_END.
                    if (state == CycleState.ASK_END_EARLAY || state == CycleState.ASK_END_LATE) {
                        if (System.currentTimeMillis() <= checkPeriod.getExpectPeriodEndDate().getTime())
                            checkPeriod.setState(PeriodState.STATE_UPDATE_END_EARLY);
                        else
                            checkPeriod.setState(PeriodState.STATE_UPDATE_END_LATE);
                    } else {
                        checkPeriod.setState(PeriodState.STATE_ADJUST_END);
                    }
                    cycle.showProgress();
                    new UploadPeriodTask(cycle.activity, checkPeriod, new CycleEndCallback(this)).execute();
                break;
            }
            // In other cycle states the dialog closes, and only the update time has changed.
            default:
                break;
            }
        }
    }
}

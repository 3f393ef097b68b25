/*
 * Acts on confirming the end of a pregnancy from the pregnancy tab. Index 0 shows progress, cuts
 * the current period short according to its state, marks it STATE_PREGNANCY_OVER and uploads it,
 * with PregnancyOverCallback handling the outcome. Any other index does nothing.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.PeriodState;
import com.zenrenex.period.net.UploadPeriodTask;
import com.zenrenex.period.view.IndexListener;

final class PregnancyOverListener implements IndexListener
{
    final TabPregnancy pregnancy;

    PregnancyOverListener(TabPregnancy pregnancy)
    {
        this.pregnancy = pregnancy;
    }

    @Override
    public void onIndexChanged(int index)
    {
        if (index == 0)
        {
            // Progress stays visible through the period upload and the settings upload, until a
            // failure hides it or the activity finishes.
            pregnancy.showProgress();
            Period period = LocalDataStore.getCurrentPeriod(pregnancy.activity);
            PeriodState state = period.getState();
            // States are compared by numeric value. Below STATE_UPDATE_END_EARLY, both the period
            // and the cycle shrink to zero length at the cycle start. From there up to, but not
            // including, STATE_UPDATE_BEGIN_EARLY, only the cycle does. Later states keep their
            // dates.
            if (state.value < PeriodState.STATE_UPDATE_END_EARLY.value)
            {
                period.setPeriodEndDate(period.getCycleStartDate());
                period.setPeriodLength(0);
                period.setCycleEndDate(period.getCycleStartDate());
                period.setCycleLength(0);
            }
            else if (state.value < PeriodState.STATE_UPDATE_BEGIN_EARLY.value)
            {
                period.setCycleEndDate(period.getCycleStartDate());
                period.setCycleLength(0);
            }
            period.setState(PeriodState.STATE_PREGNANCY_OVER);
            UploadPeriodTask task = new UploadPeriodTask(pregnancy.activity, period, new PregnancyOverCallback(
                this));
            task.execute();
        }
    }
}

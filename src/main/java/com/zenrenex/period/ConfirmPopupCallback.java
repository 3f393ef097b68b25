/*
 * Acts on the answer to the pregnancy confirmation popup. Index 0 confirms. Any other index leaves
 * the settings, the period and the wheel as they are. Confirming an end rewrites the current
 * period so it closes at its cycle start, marks it STATE_PREGNANCY_OVER and uploads it, with
 * BaseInfoPregnancyCallback handling the outcome.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.PeriodState;
import com.zenrenex.period.net.UploadPeriodTask;
import com.zenrenex.period.view.IndexListener;
import com.zenrenex.period.view.WheelPickerPopup;

final class ConfirmPopupCallback implements IndexListener
{
    final BaseInfoChoiceListener parent;

    private final WheelPickerPopup dialog;
    private final int choice;
    private final boolean pregnant;

    ConfirmPopupCallback(BaseInfoChoiceListener parent, WheelPickerPopup dialog, int choice, boolean pregnant)
    {
        this.parent = parent;
        this.dialog = dialog;
        this.choice = choice;
        this.pregnant = pregnant;
    }

    @Override
    public void onIndexChanged(int index)
    {
        if (index == 0)
        {
            // The wheel closes on any confirm. A choice and pregnant combination that matches
            // neither branch below does nothing more.
            dialog.dismiss();
            // Starting a pregnancy only sets the flag, uploads it and returns result 1; the
            // period is untouched and the screen closes once the upload is done.
            if (choice == 0 && !pregnant)
            {
                OtherSettings settings = OtherSettings.load(parent.activity);
                settings.setPregnancy(0).save(parent.activity);
                BaseInfoActivity.uploadSettings(parent.activity);
                BaseInfoActivity.requestFinish(parent.activity);
                parent.activity.setResult(1);
            }
            else if (pregnant && choice != 0)
            {
                // Dialog 0 stays up during the upload, and BaseInfoPregnancyCallback dismisses it
                // on error or action.
                parent.activity.showDialog(0);
                Period period = LocalDataStore.getCurrentPeriod(parent.activity);
                PeriodState state = period.getState();
                // States are compared by their numeric value. Below STATE_UPDATE_END_EARLY, both
                // the period and the cycle are cut to zero length at the cycle start. From there
                // up to, but not including, STATE_UPDATE_BEGIN_EARLY, only the cycle is cut. At or
                // above that state the dates stay as they are.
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
                // The callback receives this instance so it can reach the activity through parent.
                UploadPeriodTask task = new UploadPeriodTask(parent.activity, period,
                    new BaseInfoPregnancyCallback(this));
                task.execute();
            }
        }
    }
}

/*
 * Receives the outcome of uploading the period that ends a pregnancy from the pregnancy tab. On
 * success it stores pregnancy 1 and starts a settings upload whose outcome goes to
 * InitRedirectCallback. On error, network error or action it hides the tab's progress, and on
 * action it also opens the date settings dialog.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.net.UploadSettingsTask;
import com.zenrenex.period.net.PeriodUploadListener;
import com.zenrenex.period.util.DialogHelper;

final class PregnancyOverCallback implements PeriodUploadListener
{
    final PregnancyOverListener parent;

    PregnancyOverCallback(PregnancyOverListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onAction()
    {
        parent.pregnancy.hideProgress();
        DialogHelper.showDateSettingsDialog(parent.pregnancy.activity);
    }

    @Override
    public void onNetworkError()
    {
        parent.pregnancy.hideProgress();
    }

    @Override
    public void onPeriodUploaded(PeriodCycleData periodCycleData, Period period)
    {
        // Pregnancy 1 is stored only after the period upload succeeds, so failures leave the
        // pregnant state in place.
        OtherSettings.load(parent.pregnancy.activity).setPregnancy(1).save(
            parent.pregnancy.activity);
        // Settings are loaded again after the save, so the object handed to the upload is read
        // after pregnancy 1 is stored.
        UploadSettingsTask task = new UploadSettingsTask(parent.pregnancy.activity, OtherSettings
            .load(parent.pregnancy.activity), new InitRedirectCallback(this));
        task.execute();
    }

    @Override
    public void onError(int reason)
    {
        parent.pregnancy.hideProgress();
    }
}

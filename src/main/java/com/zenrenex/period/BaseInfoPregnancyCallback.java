/*
 * Receives the outcome of uploading the period that ends a pregnancy from the basic-info screen,
 * reaching the activity through ConfirmPopupCallback and then BaseInfoChoiceListener. The failure
 * paths and onAction dismiss dialog 0, the dialog shown just before the upload, and onAction also
 * opens the date settings dialog. On success the code stores pregnancy 1, uploads the settings and
 * closes the screen with result 2.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.net.PeriodUploadListener;
import com.zenrenex.period.util.DialogHelper;

final class BaseInfoPregnancyCallback implements PeriodUploadListener
{
    final ConfirmPopupCallback parent;

    BaseInfoPregnancyCallback(ConfirmPopupCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onNetworkError()
    {
        parent.parent.activity.dismissDialog(0);
    }

    @Override
    public void onAction()
    {
        parent.parent.activity.dismissDialog(0);
        DialogHelper.showDateSettingsDialog(parent.parent.activity);
    }

    @Override
    public void onError(int error)
    {
        parent.parent.activity.dismissDialog(0);
    }

    @Override
    public void onPeriodUploaded(PeriodCycleData periodCycleData, Period period)
    {
        // Pregnancy 1 is stored only after the period upload succeeds, so a failed upload leaves
        // the pregnant state in place.
        OtherSettings.load(parent.parent.activity).setPregnancy(1).save(
            parent.parent.activity);
        BaseInfoActivity.uploadSettings(parent.parent.activity);
        BaseInfoActivity.requestFinish(parent.parent.activity);
        // The result is set before finish so the caller receives code 2.
        parent.parent.activity.setResult(2);
        parent.parent.activity.finish();
    }
}

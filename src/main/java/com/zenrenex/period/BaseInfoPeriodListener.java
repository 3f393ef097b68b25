/*
 * Saves the picked wheel index as the regularity setting, uploads the settings, reschedules
 * reminders from the stored current period and redraws the basic-info list.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;

final class BaseInfoPeriodListener implements OnWheelPickedListener
{
    final BaseInfoActivity activity;

    BaseInfoPeriodListener(BaseInfoActivity baseInfoActivity)
    {
        activity = baseInfoActivity;
    }

    @Override
    public void onPicked(WheelPickerPopup popup, int selectedIndex)
    {
        OtherSettings settings = OtherSettings.load(activity);
        settings.setRegularity(selectedIndex).save(activity);
        BaseInfoActivity.uploadSettings(activity);
        // This runs after the save, so any settings loaded while the reminders are scheduled
        // already hold the new regularity.
        Period period = LocalDataStore.getCurrentPeriod(activity);
        NotificationReceiver.scheduleReminders(activity, period);
        activity.rowAdapter.notifyDataSetChanged();
    }
}

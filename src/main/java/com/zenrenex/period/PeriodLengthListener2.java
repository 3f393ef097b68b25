/*
 * Saves the picked wheel index as the regularity setting from the preferences tab. It then uploads
 * it through the tab, reschedules reminders from the stored current period and redraws the tab's
 * account adapter.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;

final class PeriodLengthListener2 implements OnWheelPickedListener
{
    final TabPreference preference;

    PeriodLengthListener2(TabPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public void onPicked(WheelPickerPopup popup, int selectedIndex)
    {
        // The index is stored unchanged, and SettingsListAdapter uses it as an index into the
        // regularity options.
        OtherSettings.load(preference.activity).setRegularity(selectedIndex).save(preference.activity);
        preference.uploadSettings();
        // This runs after the save, so any settings loaded while scheduling already hold the new
        // regularity.
        Period period = LocalDataStore.getCurrentPeriod(preference.activity);
        NotificationReceiver.scheduleReminders(preference.activity, period);

        preference.accountAdapter.notifyDataSetChanged();
    }
}

/*
 * Saves the picked wheel index as the target setting from the preferences tab, uploads it through
 * the tab and redraws the tab's account adapter.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;

final class CycleLengthListener2 implements OnWheelPickedListener
{
    final TabPreference preference;

    CycleLengthListener2(TabPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public void onPicked(WheelPickerPopup popup, int selectedIndex)
    {
        OtherSettings settings = OtherSettings.load(preference.activity);
        // The index is stored unchanged, and SettingsListAdapter later uses it as an index into
        // the target options.
        settings.setTarget(selectedIndex).save(preference.activity);
        preference.uploadSettings();
        preference.accountAdapter.notifyDataSetChanged();
    }
}

/*
 * Saves the target chosen on the registration target page into OtherSettings, then refreshes the
 * pages.
 */
package com.zenrenex.period;

import android.widget.RadioGroup;

import com.zenrenex.period.data.OtherSettings;

final class CycleRadioListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final RegisterInfoPagerAdapter adapter;

    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        int j;
        // Only RADIO_FIRST saves 0; any other id, including the -1 a cleared group reports, saves
        // 1.
        if (i == ViewIds.RADIO_FIRST)
            j = 0;
        else
            j = 1;
        OtherSettings.load(adapter.activity).setTarget(j).save(adapter.activity);
        // The refresh rebuilds the pages, which reload the target from OtherSettings.
        adapter.activity.userInfoAdapter.notifyDataSetChanged();
    }

    CycleRadioListener(RegisterInfoPagerAdapter registerinfopageradapter)
    {
        adapter = registerinfopageradapter;
    }
}

/*
 * Writes the gender chosen on the registration gender page into userInfo, then refreshes the
 * pages.
 */
package com.zenrenex.period;

import android.widget.RadioGroup;

final class GenderRadioListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final RegisterInfoPagerAdapter adapter;

    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        String s;
        // RADIO_SECOND stores the string that RegisterInfoPagerAdapter maps back to RADIO_SECOND;
        // any other id, including -1, stores the other string.
        if (i == ViewIds.RADIO_SECOND)
            s = "\u7537";
        else
            s = "\u5973";
        adapter.activity.userInfo.setGender(s);
        adapter.activity.userInfoAdapter.notifyDataSetChanged();
    }

    GenderRadioListener(RegisterInfoPagerAdapter registerinfopageradapter)
    {
        adapter = registerinfopageradapter;
    }
}

/*
 * Saves a picked date as the user's birthday and refreshes the registration pages.
 */
package com.zenrenex.period;

import com.zenrenex.period.view.DateSetListener;

import java.util.Date;

final class DatePickedListener
    implements DateSetListener
{

    final RegisterInfoActivity activity;

    public final void onDateSet(int i, int j, int k)
    {
        // Date takes years since 1900 and a zero-based month, so a pick of 1990, 5, 12 becomes
        // Date(90, 4, 12).
        activity.userInfo.setBirthday(new Date(i - 1900, j - 1, k));
        activity.userInfoAdapter.notifyDataSetChanged();
    }

    DatePickedListener(RegisterInfoActivity registerinfoactivity)
    {
        activity = registerinfoactivity;
    }
}

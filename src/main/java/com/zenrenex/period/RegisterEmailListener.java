/*
 * On selection index 1, opens RegisterEmailActivity for a result with request code 0; any other
 * index is ignored.
 */
package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.view.SelectListener;

final class RegisterEmailListener implements SelectListener
{
    final AccuntActivity activity;

    RegisterEmailListener(AccuntActivity accuntActivity)
    {
        activity = accuntActivity;
    }

    @Override
    public void onSelect(int selectedIndex)
    {
        if (selectedIndex == 1)
        {
            Intent intent = new Intent(activity, RegisterEmailActivity.class);
            activity.startActivityForResult(intent, 0);
        }
    }
}

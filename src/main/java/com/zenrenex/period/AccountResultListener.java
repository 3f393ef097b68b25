/*
 * Reacts to a choice prompt on the account screen: only index 1 acts, closing the activity with
 * result code 2, and any other index is ignored.
 */
package com.zenrenex.period;

import com.zenrenex.period.view.SelectListener;

final class AccountResultListener implements SelectListener
{
    final AccuntActivity activity;
    
    AccountResultListener(AccuntActivity accuntActivity)
    {
        activity = accuntActivity;
    }

    @Override
    public void onSelect(int selectedIndex)
    {
        if (selectedIndex == 1)
        {
            // The result is set before finish so the caller receives code 2.
            activity.setResult(2);
            activity.finish();
        }
    }
}

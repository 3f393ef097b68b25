/*
 * Completes the pregnancy-over flow once the settings upload returns. On success it starts
 * InitDateActivity with is_first_init set to 2 and the tab's boot setting, then finishes the
 * current activity. On either failure it only hides the tab's progress indicator, so the user
 * stays on the tab.
 */
package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.net.SyncCallback;

final class InitRedirectCallback implements SyncCallback
{
    final PregnancyOverCallback parent;

    InitRedirectCallback(PregnancyOverCallback pregnancyOverCallback)
    {
        parent = pregnancyOverCallback;
    }

    @Override
    public void onUpdateDone()
    {
        Intent intent = new Intent(parent.parent.pregnancy.activity, InitDateActivity.class);
        intent.putExtra("is_first_init", 2);
        intent.putExtra("boot_setting", parent.parent.pregnancy.bootSetting);
        parent.parent.pregnancy.activity.startActivity(intent);
        // Finishing here leaves InitDateActivity in place of the current activity.
        parent.parent.pregnancy.activity.finish();
    }

    @Override
    public void onError(int errCode)
    {
        parent.parent.pregnancy.hideProgress();
    }

    @Override
    public void onNetworkError()
    {
        parent.parent.pregnancy.hideProgress();
    }
}

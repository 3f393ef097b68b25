package com.zenrenex.period;

import com.zenrenex.period.net.BootListener;
import com.zenrenex.period.data.BootSetting;

/**
 * Both outcomes set bootSetting before uploading the first period (RegisterInfoActivity.uploadPeriod), so it always finds it
 * set. The error code is not used.
 */
final class BootSettingLoadCallback
    implements BootListener
{

    final RegisterInfoActivity activity;

    // on failure fall back to default settings
    public final void onError(int i)
    {
        activity.bootSetting = new BootSetting();
        RegisterInfoActivity.uploadPeriod(activity);
    }

    public final void onBootSettings(BootSetting bootsetting)
    {
        activity.bootSetting = bootsetting;
        RegisterInfoActivity.uploadPeriod(activity);
    }

    BootSettingLoadCallback(RegisterInfoActivity registerinfoactivity)
    {
        activity = registerinfoactivity;
    }
}

package com.zenrenex.period;

import com.zenrenex.period.net.BootListener;
import com.zenrenex.period.data.BootSetting;

/**
 * Both outcomes set bootSetting before calling onBootSettingLoaded, so that method always finds it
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
        activity.onBootSettingLoaded();
    }

    public final void onBootSettings(BootSetting bootsetting)
    {
        activity.bootSetting = bootsetting;
        activity.onBootSettingLoaded();
    }

    BootSettingLoadCallback(RegisterInfoActivity registerinfoactivity)
    {
        activity = registerinfoactivity;
    }
}

/*
 * List entry with id 2 that opens the skin screen for a result, running a VIP check first only
 * when no status is cached.
 */
package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.net.VipCheckTask;

final class SkinPluginItem extends PluginItem {
    SkinPluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 2, iconRes, title);
    }

    @Override
    void onClick() {
        super.onClick();

        if (plugin.vipPurchased != null) {
            Intent intent = new Intent();
            intent.setClassName(plugin.activity, "com.zenrenex.period.ChangeSkinActivity");
            // Request code 1 matches the one SkinChangeCallback uses.
            intent.putExtra("is_vip", (boolean) plugin.vipPurchased);
            plugin.activity.startActivityForResult(intent, 1);
        } else {
            plugin.showProgress();
            // The screen opens later, from SkinChangeCallback.
            new VipCheckTask(plugin.activity, new SkinChangeCallback(this)).execute();
        }
    }
}

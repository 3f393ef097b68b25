/*
 * List entry with id 1 that opens the remind settings screen with the VIP flag, running a VIP
 * check first only when none is cached.
 */
package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.net.VipCheckTask;

final class RemindPluginItem extends PluginItem {
    RemindPluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 1, iconRes, title);
    }

    @Override
    void onClick() {
        super.onClick();
        if (plugin.vipPurchased != null) {
            Intent intent = new Intent();
            intent.setClassName(plugin.activity, "com.zenrenex.period.RemindeChangeActivity");
            // The null check above means this unboxing cannot throw.
            intent.putExtra("is_vip", (boolean) plugin.vipPurchased);
            plugin.activity.startActivity(intent);
        } else {
            plugin.showProgress();
            // The screen opens from RemindCallback once the check ends.
            new VipCheckTask(plugin.activity, new RemindCallback(this)).execute();
        }
    }
}

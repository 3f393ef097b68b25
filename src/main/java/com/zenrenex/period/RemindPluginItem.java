package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.net.VipCheckTask;

/**
 * Plugin id 1. A null vipPurchased means VIP status has not been checked yet.
 */
final class RemindPluginItem extends PluginItem {
    final TabPlugin plugin8;

    RemindPluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 1, iconRes, title);
        plugin8 = plugin;
    }

    @Override
    void onClick() {
        super.onClick();
        // Once the status is cached, the reminder screen opens directly with no result expected.
        if (plugin8.vipPurchased != null) {
            Intent intent = new Intent();
            intent.setClassName(plugin8.activity, "com.zenrenex.period.RemindeChangeActivity");
            intent.putExtra("is_vip", (boolean) plugin8.vipPurchased);
            plugin8.activity.startActivity(intent);
        } else {
            plugin8.showProgress();
            new VipCheckTask(plugin8.activity, new RemindCallback(this)).execute();
        }
    }
}

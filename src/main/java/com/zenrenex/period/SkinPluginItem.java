package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.net.VipCheckTask;

/**
 * Plugin id 2. A null vipPurchased means VIP status has not been checked yet.
 */
final class SkinPluginItem extends PluginItem {
    final TabPlugin plugin2;

    SkinPluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 2, iconRes, title);
        this.plugin2 = plugin;
    }

    @Override
    void onClick() {
        super.onClick();

        // Once the status is cached, the skin screen opens at once without a network check. The
        // request code is 1.
        if (plugin2.vipPurchased != null) {
            Intent intent = new Intent();
            intent.setClassName(plugin2.activity, "com.zenrenex.period.ChangeSkinActivity");
            intent.putExtra("is_vip", (boolean) plugin2.vipPurchased);
            plugin2.activity.startActivityForResult(intent, 1);
        } else {
            plugin2.showProgress();
            new VipCheckTask(plugin2.activity, new SkinChangeCallback(this)).execute();
        }
    }
}

package com.zenrenex.period;

import com.zenrenex.period.net.VipCheckTask;
import com.zenrenex.period.util.WxfIntents;

/**
 * Plugin id 3. A null vipPurchased means VIP status has not been checked yet.
 */
final class SyncPluginItem extends PluginItem {

    final TabPlugin plugin13;

    SyncPluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 3, iconRes, title);
        this.plugin13 = plugin;
    }

    @Override
    void onClick() {
        super.onClick();

        if (plugin13.vipPurchased != null) {
            WxfIntents.startWxfActivity(plugin13.activity, plugin13.vipPurchased, plugin13.vipLevel == 0, 1);
        } else {
            plugin13.showProgress();
            new VipCheckTask(plugin13.activity, new SyncCallback(this)).execute();
        }

        // This refresh runs right after the click. It does not wait for the VIP check started
        // above.
        if (plugin13.vipLevel != 0) {
            plugin13.vipLevel = 0;
            plugin13.adapter.notifyDataSetChanged();
            plugin13.updateIndicator();
        }
    }

    @Override
    boolean hasBadge() {
        // The badge shows whenever vipLevel is nonzero.
        return plugin13.vipLevel != 0;
    }
}

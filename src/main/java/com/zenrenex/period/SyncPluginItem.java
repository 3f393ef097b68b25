/*
 * List entry with id 3 that starts the sync screen through WxfIntents. It checks VIP status first
 * if none is cached, and clears the new-message count on each click.
 */
package com.zenrenex.period;

import com.zenrenex.period.net.VipCheckTask;
import com.zenrenex.period.util.WxfIntents;

final class SyncPluginItem extends PluginItem {

    SyncPluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 3, iconRes, title);
    }

    @Override
    void onClick() {
        super.onClick();

        if (plugin.vipPurchased != null) {
            // The third argument is true only when no new messages are pending; it is read before
            // the count is reset below.
            WxfIntents.startWxfActivity(plugin.activity, plugin.vipPurchased, plugin.newMessageCount == 0, 1);
        } else {
            plugin.showProgress();
            new VipCheckTask(plugin.activity, new SyncCallback(this)).execute();
        }

        // Runs right after the launch or the check starts, so the badge clears without waiting for
        // the VIP check.
        if (plugin.newMessageCount != 0) {
            plugin.newMessageCount = 0;
            plugin.adapter.notifyDataSetChanged();
            plugin.updateIndicator();
        }
    }

    @Override
    boolean hasBadge() {
        // The badge shows whenever newMessageCount is nonzero.
        return plugin.newMessageCount != 0;
    }
}

/*
 * Base for entries in the plugin tab's list. Each entry holds its id, icon and title, logs its id
 * when clicked and records the click as one bit of a mask in preferences.
 */
package com.zenrenex.period;

import android.content.Context;
import android.content.SharedPreferences;

abstract class PluginItem {

    final TabPlugin plugin;
    int pluginId;
    int iconRes;
    String title;

    public PluginItem(TabPlugin plugin, int pluginId, int iconRes, String title) {
        this.plugin = plugin;
        this.pluginId = pluginId;
        this.iconRes = iconRes;
        this.title = title;
    }

    void onClick() {
        plugin.logAction(pluginId);

        SharedPreferences sp = plugin.activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Bit pluginId marks an entry as clicked, and the default 32 has only bit 5 set. With id
        // 3, the first click turns 32 into 40 and saves it; later clicks leave 40 unchanged and
        // write nothing.
        int clicks = sp.getInt("plugin_click_status", 32);
        int newClicks = (1 << pluginId) | clicks;
        if (newClicks != clicks) {
            sp.edit().putInt("plugin_click_status", newClicks).commit();

            // The indicator and the list redraw only when the mask has changed.
            plugin.updateIndicator();
            plugin.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Subclasses override this to show the badge dot.
     */
    boolean hasBadge() {
        return false;
    }
}

package com.zenrenex.period;

import android.content.Intent;

/**
 * Plugin id 14. Opens the body record screen with no VIP check and no result expected.
 */
final class BodyPluginItem extends PluginItem {
    final TabPlugin plugin10;

    BodyPluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 14, iconRes, title);
        this.plugin10 = plugin;
    }

    @Override
    void onClick() {
        super.onClick();
        Intent intent = new Intent();
        intent.setClassName(plugin10.activity, "com.zenrenex.period.RecordBodyActivity");
        plugin10.activity.startActivity(intent);
    }
}

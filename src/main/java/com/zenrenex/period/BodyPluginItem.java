/*
 * List entry with id 14 that opens the body record screen by class name.
 */
package com.zenrenex.period;

import android.content.Intent;

final class BodyPluginItem extends PluginItem {
    BodyPluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 14, iconRes, title);
    }

    @Override
    void onClick() {
        super.onClick();
        Intent intent = new Intent();
        intent.setClassName(plugin.activity, "com.zenrenex.period.RecordBodyActivity");
        // No result is requested, unlike the about and base info entries.
        plugin.activity.startActivity(intent);
    }
}

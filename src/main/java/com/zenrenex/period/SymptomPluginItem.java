package com.zenrenex.period;

import android.content.Intent;

/**
 * Plugin id 7. Opens the symptom screen with no VIP check and no result expected.
 */
final class SymptomPluginItem extends PluginItem {
    SymptomPluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 7, iconRes, title);
    }

    @Override
    void onClick() {
        super.onClick();
        Intent intent = new Intent();
        intent.setClassName(plugin.activity, "com.zenrenex.period.RecordSymptomActivity");
        plugin.activity.startActivity(intent);
    }
}

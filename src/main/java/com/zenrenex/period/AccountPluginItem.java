package com.zenrenex.period;

import android.content.Context;
import android.content.Intent;

/**
 * Plugin id 10. The request code is 0.
 */
final class AccountPluginItem extends PluginItem {
    final TabPlugin plugin7;

    AccountPluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 10, iconRes, title);
        this.plugin7 = plugin;
    }

    @Override
    void onClick() {
        super.onClick();
        plugin7.logAction(1);
        Intent intent = new Intent(plugin7.activity, AccuntActivity.class);
        // CLEAR_TOP reuses an account screen already on the back stack instead of stacking
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        plugin7.activity.startActivityForResult(intent, 0);
    }

    @Override
    boolean hasBadge() {
        // The badge shows only when "preference_is_registed" is stored as false. A missing key
        // counts as registered.
        return !plugin7.activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("preference_is_registed", true);
    }
}

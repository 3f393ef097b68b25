/*
 * List entry with id 10 that opens the account screen for a result and shows a badge while
 * preference_is_registed is false.
 */
package com.zenrenex.period;

import android.content.Context;
import android.content.Intent;

final class AccountPluginItem extends PluginItem {
    AccountPluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 10, iconRes, title);
    }

    @Override
    void onClick() {
        super.onClick();
        plugin.logAction(1);
        Intent intent = new Intent(plugin.activity, AccuntActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        plugin.activity.startActivityForResult(intent, 0);
    }

    @Override
    boolean hasBadge() {
        // A missing key defaults to true, so no badge shows until false is stored.
        return !plugin.activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("preference_is_registed", true);
    }
}

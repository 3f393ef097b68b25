/*
 * List entry with id 8 that opens the ovulation calculator by class name and passes the stored
 * user token.
 */
package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.data.LocalDataStore;

final class CalculatePluginItem extends PluginItem {
    CalculatePluginItem(TabPlugin plugin, int iconRes, String title) {
        super(plugin, 8, iconRes, title);
    }

    @Override
    void onClick() {
        super.onClick();
        Intent intent = new Intent();
        intent.setClassName(plugin.activity, "com.zenrenex.period.ovulation.CalculateActivity");
        // The token is read from the local store at click time, so the one stored right now is
        // sent.
        intent.putExtra("token", LocalDataStore.getUserInfo(plugin.activity).getToken());
        plugin.activity.startActivity(intent);
    }
}

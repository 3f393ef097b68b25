/*
 * List entry with id 9 that opens the weight chart screen by class name, passing the stored user
 * token as the token extra.
 */
package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.data.LocalDataStore;

final class WeightChartPluginItem extends PluginItem {
	WeightChartPluginItem(TabPlugin plugin, int iconRes, String title) {
		super(plugin, 9, iconRes, title);
	}

	@Override
	void onClick() {
		super.onClick();
		Intent intent = new Intent();
		intent.setClassName(plugin.activity, "com.zenrenex.period.weight.ChartActivity");
		// The token is read at click time, so the currently stored one is sent.
		intent.putExtra("token", LocalDataStore.getUserInfo(plugin.activity).getToken());
		plugin.activity.startActivity(intent);
	}
}

package com.zenrenex.period;

import android.content.Intent;

/**
 * Plugin id 12. Opens base info with request code 7.
 */
final class BaseInfoPluginItem extends PluginItem {

	final TabPlugin plugin14;

	BaseInfoPluginItem(TabPlugin plugin, int iconRes, String title) {
		super(plugin, 12, iconRes, title);
		this.plugin14 = plugin;
	}

	@Override
	void onClick() {
		super.onClick();
		Intent intent = new Intent(plugin14.activity, BaseInfoActivity.class);
		plugin14.activity.startActivityForResult(intent, 7);
	}
}

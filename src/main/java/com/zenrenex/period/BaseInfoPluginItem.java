/*
 * List entry with id 12 that opens the base info screen for a result, with request code 7.
 */
package com.zenrenex.period;

import android.content.Intent;

final class BaseInfoPluginItem extends PluginItem {

	BaseInfoPluginItem(TabPlugin plugin, int iconRes, String title) {
		super(plugin, 12, iconRes, title);
	}

	@Override
	void onClick() {
		super.onClick();
		Intent intent = new Intent(plugin.activity, BaseInfoActivity.class);
		plugin.activity.startActivityForResult(intent, 7);
	}
}

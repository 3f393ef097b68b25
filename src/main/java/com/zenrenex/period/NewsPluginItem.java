/*
 * List entry with id 4 that opens the news screen by class name and passes the stored user token.
 */
package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.data.LocalDataStore;
import com.umeng.analytics.MobclickAgent;

final class NewsPluginItem extends PluginItem {

	NewsPluginItem(TabPlugin plugin, int iconRes, String title) {
		super(plugin, 4, iconRes, title);
	}

	@Override
	void onClick() {
		super.onClick();
		// This analytics event is sent after the base click handling has logged id 4.
		MobclickAgent.onEvent(plugin.activity, "tab_preference_new_click");
		Intent intent = new Intent();
		intent.setClassName(plugin.activity, "com.zenrenex.period.news.NewsActivity");
		intent.putExtra("token", LocalDataStore.getUserInfo(plugin.activity).getToken());
		plugin.activity.startActivity(intent);

	}
}

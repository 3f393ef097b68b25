package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.data.LocalDataStore;
import com.umeng.analytics.MobclickAgent;

/**
 * Plugin id 4. Opens the news screen with the user token.
 */
final class NewsPluginItem extends PluginItem {

	final TabPlugin plugin12;

	NewsPluginItem(TabPlugin plugin, int iconRes, String title) {
		super(plugin, 4, iconRes, title);
		this.plugin12 = plugin;
	}

	@Override
	void onClick() {
		super.onClick();
		MobclickAgent.onEvent(plugin12.activity, "tab_preference_new_click");
		Intent intent = new Intent();
		intent.setClassName(plugin12.activity, "com.zenrenex.period.news.NewsActivity");
		// getUserInfo must return a user here, or this line throws.
		intent.putExtra("token", LocalDataStore.getUserInfo(plugin12.activity).getToken());
		plugin12.activity.startActivity(intent);

	}
}

/*
 * Settings-list entry with id 11 that opens the about screen for a result. It shows a badge when
 * bootSetting reports a latest version name that differs from the installed one. When the names
 * match, or no latest version is known, the badge shows until evaluate_click is stored as true.
 */
package com.zenrenex.period;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

final class AboutPluginItem extends PluginItem {

	AboutPluginItem(TabPlugin plugin, int iconRes, String title) {
		super(plugin, 11, iconRes, title);
	}

	@Override
	void onClick() {
		super.onClick();
		// Logged in addition to id 11, which super.onClick already logs.
		plugin.logAction(1);
		Intent intent = new Intent(plugin.activity, AboutActivity.class);
		intent.putExtra("boot_setting", plugin.bootSetting);
		plugin.activity.startActivityForResult(intent, 8);
	}

	@Override
	boolean hasBadge() {
		boolean hasBadge = false;
		boolean clicked = plugin.activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
				"evaluate_click", false);
		// If the package lookup throws, hasBadge stays false and no badge shows.
		try {
			String current = plugin.activity.getPackageManager().getPackageInfo(plugin.activity.getPackageName(), 0).versionName;
			String latest = plugin.bootSetting.getLatestVersion();
			if (latest == null || current.equals(latest)) {
				hasBadge = !clicked;
			} else {
				hasBadge = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return hasBadge;
	}

}

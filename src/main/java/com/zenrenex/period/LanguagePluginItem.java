/*
 * List entry with id 13 that shows a wheel popup of languages with the current one preselected;
 * LanguageChoiceListener applies the pick.
 */
package com.zenrenex.period;

import android.content.res.Configuration;

import com.zenrenex.period.view.WheelPickerPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

final class LanguagePluginItem extends PluginItem {

	LanguagePluginItem(TabPlugin plugin, int iconRes, String title) {
		super(plugin, 13, iconRes, title);
	}

	@Override
	void onClick() {
		super.onClick();
		MobclickAgent.onEvent(plugin.activity, "language_click");
		// Logged in addition to id 13 from super.onClick.
		plugin.logAction(5);
		WheelPickerPopup popup = new WheelPickerPopup(plugin.activity, R.string.language_title, R.array.language_options,
				new LanguageChoiceListener(this));
		Configuration conf = plugin.activity.getResources().getConfiguration();
		String localStr = conf.locale.toString();
		// English matches by language alone, so en_US selects 0; Traditional Chinese needs the
		// exact zh_TW locale, so zh_HK selects 1.
		if (Locale.ENGLISH.getLanguage().equals(conf.locale.getLanguage())) {
			popup.setSelection(0);
		} else if (Locale.TRADITIONAL_CHINESE.toString().equals(localStr)) {
			popup.setSelection(2);
		} else {
			popup.setSelection(1);
		}
		popup.show(plugin.activity);
	}

}

/*
 * Applies a language picked in the wheel popup. It logs an analytics event for the choice, then
 * asks the application, cast to SkinManager, to switch to the matching locale.
 */
package com.zenrenex.period;

import com.zenrenex.period.skin.SkinManager;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

final class LanguageChoiceListener implements OnWheelPickedListener {

	final LanguagePluginItem item;

	LanguageChoiceListener(LanguagePluginItem item) {
		this.item = item;
	}

	@Override
	public void onPicked(WheelPickerPopup picker, int index) {
		Locale locale;
		switch (index) {
		case 0:
			MobclickAgent.onEvent(item.plugin.activity, "language_en");
			locale = Locale.ENGLISH;
			break;
		case 2:
			MobclickAgent.onEvent(item.plugin.activity, "language_cht");
			locale = Locale.TRADITIONAL_CHINESE;
			break;
		// Index 1, and any unexpected index, falls back to simplified Chinese.
		default:
			MobclickAgent.onEvent(item.plugin.activity, "language_chs");
			locale = Locale.SIMPLIFIED_CHINESE;
			break;
		}

		((SkinManager) item.plugin.activity.getApplicationContext()).setLanguage(item.plugin.activity, locale);
	}

}

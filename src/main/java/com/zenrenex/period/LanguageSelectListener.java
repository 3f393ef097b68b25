/*
 * Turns the picked language wheel index into a locale. It logs a matching analytics event through
 * MobclickAgent and hands the locale to the application object, cast to SkinManager, for
 * setLanguage to apply.
 */
package com.zenrenex.period;

import com.zenrenex.period.skin.SkinManager;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

final class LanguageSelectListener implements OnWheelPickedListener
{
    final TabPreference preference;

    LanguageSelectListener(TabPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public void onPicked(WheelPickerPopup popup, int selectedIndex)
    {
        Locale locale;
        switch (selectedIndex)
        {
            case 1:
                MobclickAgent.onEvent(preference.activity, "language_cht");
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case 2:
                MobclickAgent.onEvent(preference.activity, "language_en");
                locale = Locale.ENGLISH;
                break;
            case 0:
            // Index 0 and any unexpected index both fall back to simplified Chinese.
            default:
                MobclickAgent.onEvent(preference.activity, "language_chs");
                locale = Locale.SIMPLIFIED_CHINESE;
        }
        ((SkinManager)preference.activity.getApplicationContext()).setLanguage(preference.activity, locale);
    }
}

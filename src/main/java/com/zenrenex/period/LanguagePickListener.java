/*
 * Applies the language picked from a wheel on the login screen. It logs an analytics event for the
 * choice and asks the application object, cast to SkinManager, to switch the locale.
 */
package com.zenrenex.period;

import com.zenrenex.period.skin.SkinManager;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

final class LanguagePickListener
    implements OnWheelPickedListener
{

    final RegistLoginActivity activity;

    public final void onPicked(WheelPickerPopup wheelpickerpopup, int i)
    {
        // The cast below requires the application object to be a SkinManager; otherwise it throws
        // ClassCastException.
        Locale locale;
        // Index 0 is English and index 2 is Traditional Chinese; every other index, including 1,
        // falls to Simplified Chinese, so the wheel's order must match.
        switch (i)
        {
        default:
            MobclickAgent.onEvent(activity, "language_chs");
            locale = Locale.SIMPLIFIED_CHINESE;
            break;

        case 0:
            MobclickAgent.onEvent(activity, "language_en");
            locale = Locale.ENGLISH;
            break;

        case 2:
            MobclickAgent.onEvent(activity, "language_cht");
            locale = Locale.TRADITIONAL_CHINESE;
            break;
        }
        ((SkinManager)activity.getApplicationContext()).setLanguage(activity, locale);
    }

    LanguagePickListener(RegistLoginActivity registloginactivity)
    {
        activity = registloginactivity;
    }
}

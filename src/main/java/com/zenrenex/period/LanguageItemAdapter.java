/*
 * Shows one row with the language title and the current language, taken from the activity's
 * resource configuration. The code uses the same index-to-locale mapping as
 * LanguageSelectListener: 0 simplified Chinese, 1 traditional Chinese, 2 English.
 */
package com.zenrenex.period;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

import java.util.Locale;

final class LanguageItemAdapter extends ListAdapterBase
{
    final TabPreference preference;

    LanguageItemAdapter(TabPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public int getCount()
    {
        return 1;
    }

    @Override
    public View getView(int position, ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleValueItem, null);
        ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.languageTitle);
        Configuration config = preference.activity.getResources().getConfiguration();
        // The full locale string, such as zh_TW, is needed to tell traditional Chinese apart,
        // since the language code alone is zh for both Chinese variants.
        String selected = config.locale.toString();
        String[] values = preference.activity.getResources().getStringArray(ArrayIds.languageOptions);
        // English matches on language code alone, so en_US or en_GB both show values[2]. zh_TW
        // shows values[1]. Every other locale, including zh_CN, falls to values[0].
        if (Locale.ENGLISH.getLanguage().equals(config.locale.getLanguage()))
        {
            ((TextView)view.findViewById(ViewIds.itemValue)).setText(values[2]);
        }
        else if (Locale.TRADITIONAL_CHINESE.toString().equals(selected))
        {
            ((TextView)view.findViewById(ViewIds.itemValue)).setText(values[1]);
        }
        else
        {
            ((TextView)view.findViewById(ViewIds.itemValue)).setText(values[0]);
        }
        return view;
    }
}

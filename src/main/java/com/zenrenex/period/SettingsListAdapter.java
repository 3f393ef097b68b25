/*
 * Builds the preferences list: an account row first, then target and regularity rows, with the
 * target row left out while pregnant. Settings are loaded afresh in both getCount and getView, so
 * notifyDataSetChanged picks up changes to the row count as well as to the values. Pregnancy 0
 * means pregnant. In target or regularity, -1 means not set, and the row then uses the title-only
 * layout.
 */
package com.zenrenex.period;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.view.ListAdapterBase;

final class SettingsListAdapter extends ListAdapterBase
{
    final TabPreference preference;

    SettingsListAdapter(TabPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public int getCount()
    {
        OtherSettings settings = OtherSettings.load(preference.activity);
        // Pregnant (0) gives 2 rows: account and regularity. Any other value, including -1, gives
        // 3.
        return settings.getPregnancy() == 0 ? 2 : 3;
    }

    @Override
    public View getView(int position, ViewGroup parent)
    {
        View view = null;
        OtherSettings settings = OtherSettings.load(preference.activity);
        int target = settings.getTarget();
        int pregnancy = settings.getPregnancy();
        int regularity = settings.getRegularity();

        boolean isPregnant = pregnancy == 0;
        if (position == 0)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleValueItem, null);
            ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.accountTitle);
            // A missing preference_is_registed key counts as registered, so the unregistered badge
            // appears only when false has been stored.
            SharedPreferences sp = preference.activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
            if (!sp.getBoolean("preference_is_registed", true))
            {
                ImageView imgView = (ImageView)view.findViewById(ViewIds.itemBadge);
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageResource(DrawableIds.unregisteredBadge);
            }
            ((TextView)view.findViewById(ViewIds.itemValue)).setText(StringIds.accountSummary);
        }
        else if (position == 1 && !isPregnant)
        {
            if (target != -1)
            {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleValueItem, null);
                ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.targetTitle);
                // target indexes the options array directly, so it must lie within that array.
                String[] values = preference.activity.getResources().getStringArray(ArrayIds.targetOptions);
                ((TextView)view.findViewById(ViewIds.itemValue)).setText(values[target]);
            }
            else
            {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleItem, null);
                ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.targetTitle);
            }
        }
        else if ((position == 2 && !isPregnant) || (position == 1 && isPregnant))
        {
            if (regularity != -1)
            {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleValueItem, null);
                ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.regularityTitle);
                // regularity indexes its options array directly, so it must lie within that array.
                String[] values = preference.activity.getResources().getStringArray(ArrayIds.regularityOptions);
                ((TextView)view.findViewById(ViewIds.itemValue)).setText(values[regularity]);
            }
            else
            {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleItem, null);
                ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.regularityTitle);
            }
        }
        // Stays null for positions the branches above do not cover.
        return view;
    }
}

/*
 * Shows one version row in the preferences tab. When a latest version is known and differs from
 * the current one, the row shows the new-version text with a badge. Otherwise it shows the current
 * version and hides the badge.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class UserInfoAdapter extends ListAdapterBase
{
    final TabPreference preference;

    UserInfoAdapter(TabPreference preference)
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
        View view = null;
        if (position == 0)
        {
            view = LayoutInflater.from(preference.activity).inflate(LayoutIds.titleValueItem, null);
            ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.versionTitle);
            String value = null;
            // A null latestVersion falls to the current-version branch. The check is plain string
            // equality, so 1.2 against 1.2.0 counts as a new version.
            if (preference.latestVersion != null && !preference.currentVersion.equals(preference.latestVersion))
            {
                value = preference.activity.getString(StringIds.newVersionFormat, preference.latestVersion);
                view.findViewById(ViewIds.itemBadge).setVisibility(View.VISIBLE);
            }
            else
            {
                value = preference.activity.getString(StringIds.currentVersionFormat, preference.currentVersion);
                view.findViewById(ViewIds.itemBadge).setVisibility(View.GONE);
            }
            ((TextView)view.findViewById(ViewIds.itemValue)).setText(value);
        }
        // Null for any position but 0, which cannot occur while getCount returns 1.
        return view;
    }
}

/*
 * Builds the basic-info list of three rows (pregnancy, target and regularity), reading
 * OtherSettings afresh on every getView call, so a notifyDataSetChanged after a save is enough to
 * show new values. Each setting uses -1 for "not set". An unset pregnancy still shows the
 * title-value layout, with a not-set text. An unset target or regularity switches to the
 * title-only layout. A set value is turned into text through a string array resource.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.view.ListAdapterBase;

final class BaseInfoAdapter extends ListAdapterBase
{
    final BaseInfoActivity activity;

    BaseInfoAdapter(BaseInfoActivity baseInfoActivity)
    {
        activity = baseInfoActivity;
    }

    @Override
    public int getCount()
    {
        // Row order is fixed: 0 pregnancy, 1 target, 2 regularity.
        return 3;
    }

    @Override
    public View getView(int position, ViewGroup parent)
    {
        View view = null;
        OtherSettings settings = OtherSettings.load(activity);
        int target = settings.getTarget();
        int pregnancy = settings.getPregnancy();
        int regularity = settings.getRegularity();

        // Pregnancy value 0 means pregnant, and any other set value shows the second option. For
        // example, pregnancy 0 shows values[0], and pregnancy 1 shows values[1].
        boolean isPregnant = pregnancy == 0;
        if (position == 0)
        {
            if (pregnancy != -1)
            {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleValueItem, null);
                ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.pregnancyTitle);
                String[] values = activity.getResources().getStringArray(ArrayIds.pregnancyOptions);
                ((TextView)view.findViewById(ViewIds.itemValue)).setText(values[isPregnant ? 0 : 1]);
            }
            else
            {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleValueItem, null);
                ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.pregnancyTitle);
                ((TextView)view.findViewById(ViewIds.itemValue)).setText(StringIds.pregnancyNotSet);
            }
        }
        else if (position == 1)
        {
            // target is used directly as an array index, so a stored value must lie within the
            // target options array; for example, target 2 shows values[2].
            if (target != -1)
            {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleValueItem, null);
                ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.targetTitle);
                String[] values = activity.getResources().getStringArray(ArrayIds.targetOptions);
                ((TextView)view.findViewById(ViewIds.itemValue)).setText(values[target]);
            }
            else
            {
                // Unset target: the title-only layout, with no value text.
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleItem, null);
                ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.targetTitle);
            }
        }
        else if (position == 2)
        {
            // regularity also indexes its options array directly, so it must stay within that
            // array's bounds.
            if (regularity != -1)
            {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleValueItem, null);
                ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.regularityTitle);
                String[] values = activity.getResources().getStringArray(ArrayIds.regularityOptions);
                ((TextView)view.findViewById(ViewIds.itemValue)).setText(values[regularity]);
            }
            else
            {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.titleItem, null);
                ((TextView)view.findViewById(ViewIds.itemTitle)).setText(StringIds.regularityTitle);
            }
        }
        // Stays null for any position other than 0, 1 or 2.
        return view;
    }
}

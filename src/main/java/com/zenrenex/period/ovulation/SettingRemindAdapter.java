/*
 * Builds the two rows of the reminder settings list from current preference values. Row 0 is a
 * checkbox bound to "temRemind", with changes handled by RemindCheckListener. Row 1 shows the
 * stored "temRemindTime", which RemindTimeClickListener opens in a picker. Each getView call
 * inflates a fresh row, so a rebuilt list always reflects the latest stored values.
 */
package com.zenrenex.period.ovulation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.ListAdapterBase;

final class SettingRemindAdapter extends ListAdapterBase {
    final SettingRemindActivity activity;

    SettingRemindAdapter(SettingRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final View getView(int pos, ViewGroup parent) {
        // Any position other than 0 gets the time row, so getCount must stay in step with these
        // two branches.
        if (pos == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.settingCheckItem, null);
            ((TextView) v.findViewById(ViewIds.itemTitle)).setText(activity.getString(StringIds.temRemind));
            CheckBox cb = (CheckBox) v.findViewById(ViewIds.itemCheckBox);
            cb.setChecked(activity.preferences.getBoolean("temRemind", false));
            // The listener is attached after setChecked, so restoring the stored state does not
            // fire it and rewrite the preference or reschedule.
            cb.setOnCheckedChangeListener(new RemindCheckListener(this));
            return v;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.settingValueItem, null);
        ((TextView) v.findViewById(ViewIds.itemTitle)).setText(activity.getString(StringIds.remindTime));
        ((TextView) v.findViewById(ViewIds.itemValue)).setText(
                activity.preferences.getString("temRemindTime", "08:00"));
        return v;
    }
}

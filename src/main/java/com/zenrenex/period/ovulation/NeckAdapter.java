/*
 * Builds the five rows of the neck option list. Each row is a freshly inflated view with a label
 * from the activity's symptomLabelIds, plus a check mark shown only when the activity's selected
 * flag for that row is set.
 */
package com.zenrenex.period.ovulation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.ListAdapterBase;

final class NeckAdapter extends ListAdapterBase {
    final NeckActivity activity;

    @Override
    public final int getCount() {
        return 5;
    }

    @Override
    public final View getView(int i, ViewGroup viewgroup) {
        // No view is reused, so each refresh inflates every row again.
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(LayoutIds.item_neck_option, null);
        ((TextView) view.findViewById(ViewIds.item_text)).setText(activity.getString(activity.symptomLabelIds[i]));
        ((ImageView) view.findViewById(ViewIds.item_check)).setVisibility(activity.selected[i] ? View.VISIBLE : View.GONE);
        return view;
    }

    NeckAdapter(NeckActivity neck_activity) {
        super();
        activity = neck_activity;
    }
}

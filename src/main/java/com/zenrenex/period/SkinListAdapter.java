/*
 * Builds one row per entry of the activity's skinItems for the skin picker list, pairing each
 * label with the icon at the same index in skinStyleIds. Each row shows either a not-installed
 * suffix or a current-skin mark. The choice depends on the entry's selected flag and on comparing
 * its value with curSkinName().
 */
package com.zenrenex.period;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class SkinListAdapter extends ListAdapterBase {

    final ChangeSkinViewActivity activity;

    SkinListAdapter(ChangeSkinViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, ViewGroup parent) {

        String curSkin = activity.curSkinName();

        View view;
        // A fresh row is inflated on every call; no view is recycled.
        view =
                LayoutInflater.from(activity).inflate(LayoutIds.skin_list_item, null);
        TextView text = (TextView)view.findViewById(ViewIds.skin_name);
        text.setText(activity.skinItems[position].label);

        // skinStyleIds must have at least as many entries as skinItems, since both are indexed by
        // the same position.
        text.setCompoundDrawablesWithIntrinsicBounds(ChangeSkinViewActivity.skinStyleIds[position], 0, 0, 0);

        // 5 dp converted to pixels for the icon gap and left padding, 10 dp for the right padding;
        // at density 2.0 these become 10 and 20 px.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5,
                parent.getResources().getDisplayMetrics());
        int paddingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10,
                parent.getResources().getDisplayMetrics());
        text.setCompoundDrawablePadding(padding);
        view.setPadding(padding, 0, paddingPx, 0);

        // An entry not marked selected with a non-empty value gets the suffix; an entry with an
        // empty value never does and falls through to the current-skin check.
        if (!activity.skinItems[position].selected
                && !"".equals(activity.skinItems[position].value)) {
            text.append(activity.getString(StringIds.skin_not_installed));
        } else {
            // The mark shows only on the entry whose value equals the current skin name.
            if (activity.skinItems[position].value.equals(curSkin)) {
                View dotView = view.findViewById(ViewIds.skin_current_mark);
                dotView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        return activity.skinItems.length;
    }
}

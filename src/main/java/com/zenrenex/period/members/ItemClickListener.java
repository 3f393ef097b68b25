/*
 * Acts on a tapped member cell by its type: ADD puts a new user first, DELETE turns on the
 * adapter's delete mode, and a tap on a user only prints to standard output.
 */
package com.zenrenex.period.members;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final WxqActivity activity;

    ItemClickListener(WxqActivity wxqactivity) {
        super();
        activity = wxqactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        System.out.println(position);
        MemberItem item = (MemberItem) activity.items.get(position);
        switch (item.getType()) {
        case ADD:
            activity.items.addFirst(new MemberItem("\u8BD5\u8BD5", WxqItemType.USER));
            break;
        case DELETE:
            activity.adapter.deleteMode = true;
            break;
        case USER:
            if (activity.adapter.deleteMode)
                System.out.println("\u5220\u9664");
            else
                System.out.println(item.getLabel());
            break;
        }
        // The adapter refresh runs after every case, so the grid shows the new item or the delete
        // mode.
        activity.adapter.notifyDataSetChanged();
    }
}

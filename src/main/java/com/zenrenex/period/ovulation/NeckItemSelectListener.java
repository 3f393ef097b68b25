/*
 * Makes the neck list single-choice: a tapped row clears all five selected flags, sets its own
 * flag, then asks the adapter to redraw the check marks.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.OnLinearItemClickListener;

final class NeckItemSelectListener implements OnLinearItemClickListener {
    final NeckActivity activity;

    @Override
    public final void onItemClick(LinearListLayout linearlistlayout, int i) {
        for (int j = 0; j < 5; j++) {
            activity.selected[j] = false;
        }

        activity.selected[i] = true;
        activity.adapter.notifyDataSetChanged();
    }

    NeckItemSelectListener(NeckActivity neck_activity) {
        super();
        activity = neck_activity;
    }
}

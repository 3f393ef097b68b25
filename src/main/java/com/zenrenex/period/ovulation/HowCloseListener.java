/*
 * Click handler that finishes the HowActivity it was given, which closes that screen.
 */
package com.zenrenex.period.ovulation;

import android.view.View;

final class HowCloseListener implements android.view.View.OnClickListener {
    final HowActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    HowCloseListener(HowActivity how_activity) {
        super();
        activity = how_activity;
    }
}

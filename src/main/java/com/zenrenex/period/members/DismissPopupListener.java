/*
 * Dismisses the activity's popup and then clears the field; the popup must be non-null when this
 * runs.
 */
package com.zenrenex.period.members;

import android.view.View;

final class DismissPopupListener implements View.OnClickListener {
    final WxqActivity activity;

    DismissPopupListener(WxqActivity wxqactivity) {
        super();
        activity = wxqactivity;
    }

    @Override
    public final void onClick(View v) {

        activity.popup.dismiss();
        activity.popup = null;
    }
}

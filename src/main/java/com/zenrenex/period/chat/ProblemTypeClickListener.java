/*
 * Picks feedback type 2 from the tip dialog, closes the dialog and has the activity clear its
 * dialog reference.
 */
package com.zenrenex.period.chat;

import android.view.View;

final class ProblemTypeClickListener implements android.view.View.OnClickListener {
    final WxfActivity activity;

    ProblemTypeClickListener(WxfActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.feedbackType = 2;
        activity.tipDialog.dismiss();
        activity.clearTipDialog();
    }
}

package com.zenrenex.period.chat;

import android.view.View;

/**
 * Chooses mode 6 from the tip dialog, then closes the dialog and sends feedback.
 */
final class ModeClickListener implements View.OnClickListener {
    final WxfActivity activity;

    ModeClickListener(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final void onClick(View view) {
        // Set before sending, because send tasks read activity.feedbackType when they are built.
        activity.feedbackType = 6;
        activity.tipDialog.dismiss();
        activity.sendFeedBack();
    }
}

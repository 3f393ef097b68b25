package com.zenrenex.period.chat;

import android.view.View;

/**
 * Closes the feedback dialog and turns off the feedback alert.
 */
final class DismissClickListener implements View.OnClickListener {
    final WxfActivity activity;

    DismissClickListener(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.feedbackDialog.dismiss();
        activity.disableFeedBackAlert();
    }
}

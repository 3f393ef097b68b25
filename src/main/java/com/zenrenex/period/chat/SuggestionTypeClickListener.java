package com.zenrenex.period.chat;

import android.view.View;

/**
 * Chooses feedback type 6 (suggestion) from the tip dialog, then closes the dialog.
 */
final class SuggestionTypeClickListener implements View.OnClickListener {
    final WxfActivity activity;

    SuggestionTypeClickListener(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final void onClick(View view) {
        // Set before sending, because send tasks read activity.feedbackType when they are built.
        activity.feedbackType = 6;
        activity.tipDialog.dismiss();
        activity.clearTipDialog();
    }
}

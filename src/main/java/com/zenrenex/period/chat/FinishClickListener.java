/*
 * Calls finish before dismissing vipOnlyDialog and calling clearVipOnlyDialog; finish only asks
 * the system to close the activity, so both dialog calls still run in the same click.
 */
package com.zenrenex.period.chat;

import android.view.View;

/**
 * Closes the chat screen from the VIP-only dialog.
 */
final class FinishClickListener implements View.OnClickListener {
    final WxfActivity activity;

    FinishClickListener(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        activity.vipOnlyDialog.dismiss();
        activity.clearVipOnlyDialog();
    }
}

/*
 * Closes the message options dialog without acting on the message, using the same dismiss and
 * hideMessageOptions pair as the copy and resend handlers.
 */
package com.zenrenex.period.chat;

import android.view.View;

final class HideMenuClickListener implements View.OnClickListener {
    final WxfActivity activity;

    HideMenuClickListener(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.messageOptionsDialog.dismiss();
        activity.hideMessageOptions();
    }
}

/*
 * Opens the message options for the pressed message, read from the view's tag; returning true
 * consumes the long press, so no click follows it.
 */
package com.zenrenex.period.chat;

import android.view.View;

final class MessageLongClickListener implements View.OnLongClickListener {
    final WxfActivity activity;

    MessageLongClickListener(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.showMessageOptions((MessageEntity) view.getTag());
        return true;
    }
}

package com.zenrenex.period.chat;

import android.text.ClipboardManager;
import android.view.View;

/**
 * Copies a message's text to the clipboard.
 */
final class CopyTextClickListener implements View.OnClickListener {
    final WxfActivity activity;
    private final MessageEntity entity;
    CopyTextClickListener(WxfActivity wxfactivity, MessageEntity messageentity) {
        super();
        activity = wxfactivity;
        entity = messageentity;
    }

    @Override
    public final void onClick(View view) {
        ((ClipboardManager) activity.getSystemService("clipboard")).setText(entity.getContent().toString());
        activity.messageOptionsDialog.dismiss();
        activity.hideMessageOptions();
    }
}

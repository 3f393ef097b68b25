/*
 * Copies the given message's content text to the clipboard through the older android.text
 * ClipboardManager, then closes the message options dialog.
 */
package com.zenrenex.period.chat;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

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
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(entity.getContent().toString());
        // The dialog closes after the copy, with the same dismiss and hideMessageOptions pair that
        // the other option handlers use.
        activity.messageOptionsDialog.dismiss();
        activity.hideMessageOptions();
    }
}

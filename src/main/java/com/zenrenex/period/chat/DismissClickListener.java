/*
 * Click handler that first dismisses the activity's pictureSheetDialog and then calls
 * clearPictureSheet; it keeps no state of its own.
 */
package com.zenrenex.period.chat;

import android.view.View;

/**
 * Closes the picture sheet.
 */
final class DismissClickListener implements View.OnClickListener {
    final WxfActivity activity;

    DismissClickListener(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.pictureSheetDialog.dismiss();
        activity.clearPictureSheet();
    }
}

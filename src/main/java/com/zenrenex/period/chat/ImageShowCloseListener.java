/*
 * Click handler that recycles the activity's displayed bitmap, if one exists and is not already
 * recycled, and then finishes the activity.
 */
package com.zenrenex.period.chat;

import android.view.View;

final class ImageShowCloseListener implements android.view.View.OnClickListener {
    final ImgShowActivity activity;

    ImageShowCloseListener(ImgShowActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.bitmap != null && !activity.bitmap.isRecycled())
            activity.bitmap.recycle();
        activity.finish();
    }
}

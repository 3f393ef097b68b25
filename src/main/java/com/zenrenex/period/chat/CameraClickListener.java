/*
 * Starts the camera for a chat picture when clicked, asking the owning WxfActivity to take the
 * image-capture result.
 */
package com.zenrenex.period.chat;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class CameraClickListener implements View.OnClickListener {
    final WxfActivity activity;

    CameraClickListener(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final void onClick(View view) {
        // Request code 1 sets this result apart from the gallery pick, which uses 2.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
    }
}

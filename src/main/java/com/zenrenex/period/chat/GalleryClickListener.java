package com.zenrenex.period.chat;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery to pick a picture for the chat.
 */
final class GalleryClickListener implements View.OnClickListener {
    final WxfActivity activity;

    GalleryClickListener(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final void onClick(View view) {
        // Request code 2 identifies this result in onActivityResult, which reads the picked Uri.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }
}

/*
 * Runs on the looper of the thread that created it, the one calling ImageCache.loadBitmap. It
 * forwards each decoded bitmap, taken from the message's obj, to the listener together with the
 * view and entity captured when the request was made.
 */
package com.zenrenex.period.chat;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class ImageLoadHandler extends Handler {
    final ImageCache cache;
    private final BitmapLoadListener listener;
    private final TextView view;
    private final MessageEntity entity;
    ImageLoadHandler(ImageCache cache, BitmapLoadListener listener, TextView view, MessageEntity entity) {
        this.cache = cache;
        this.listener = listener;
        this.view = view;
        this.entity = entity;
    }

    public void handleMessage(Message msg) {
        listener.onBitmapLoaded(view, entity, (Bitmap)msg.obj);
    }
}

/*
 * Caches decoded message thumbnails in a map from media file name to a soft reference, so the
 * garbage collector can reclaim them under memory pressure. On a miss, it starts a background
 * decode. loadBitmap either returns a cached bitmap at once or returns null after starting an
 * ImageDecodeThread. The decoded result reaches the caller's listener through an ImageLoadHandler.
 * The decode thread writes into the same map while holding this instance's lock.
 */
package com.zenrenex.period.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class ImageCache {
    Context context = null;
    HashMap bitmapCache = null;

    public ImageCache(Context context) {
        this.context = context;
        bitmapCache = new HashMap();
    }

    /**
     * Synchronized on this instance, as is the decode thread's write. A reference that has been
     * cleared falls through to the old-name lookup and then to a fresh decode. Every miss starts a
     * new thread, even if another decode for the same name is already running.
     */
    public final synchronized Bitmap loadBitmap(TextView tv, MessageEntity item, BitmapLoadListener callback) {
        Bitmap bitmap = null;

        String mediaName = item.getContent().toString();
        SoftReference softReference = null;
        if (mediaName != null && bitmapCache.containsKey(mediaName)) {
            softReference = (SoftReference)bitmapCache.get(mediaName);
            bitmap = (Bitmap)softReference.get();
            if (bitmap != null)
                return bitmap;
        }

        // a bitmap cached under the name the file had before upload is moved to the new name
        String oldMediaName = item.getOther();
        if (mediaName != null && oldMediaName != null && bitmapCache.containsKey(oldMediaName)) {
            softReference = (SoftReference)bitmapCache.get(oldMediaName);
            bitmap = (Bitmap)softReference.get();
            if (bitmap != null) {
                bitmapCache.put(mediaName, new SoftReference(bitmap));
                bitmapCache.remove(oldMediaName);
                // Clearing other ends the one-time migration, so later calls find the bitmap
                // directly under the new name.
                item.setOther(null);
                return bitmap;
            }
        }

        ImageLoadHandler imageLoadHandler = new ImageLoadHandler(this, callback, tv, item);
        ImageDecodeThread decodeThread = new ImageDecodeThread(this, item, imageLoadHandler);
        decodeThread.start();

        return null;
    }
}

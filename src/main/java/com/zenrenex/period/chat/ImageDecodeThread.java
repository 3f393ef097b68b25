/*
 * Decodes one image message from the app cache directory into a thumbnail whose longer side is 100
 * pixels. It stores the thumbnail in the shared ImageCache map under the message's content name
 * and posts it through the handler, which delivers it on the handler's thread.
 */
package com.zenrenex.period.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class ImageDecodeThread extends Thread {
    final ImageCache cache;
    private final MessageEntity entity;
    private final Handler handler;
    ImageDecodeThread(ImageCache cache, MessageEntity entity, Handler handler) {
        this.cache = cache;
        this.entity = entity;
        this.handler = handler;
    }

    public void run() {
        String mediaPath = cache.context.getApplicationContext().getCacheDir().getAbsolutePath() + "/" + entity.getContent().toString();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills in only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mediaPath, options);

        // Subsampling by width/100 brings the decode near 100 pixels wide before exact scaling.
        // For example, a width of 1600 gives 16; a width under 100 gives 0, which the decoder
        // treats as 1.
        options.inSampleSize = options.outWidth / 100;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(mediaPath, options);

        // A missing or undecodable file ends the thread without caching or posting, so the
        // listener is never called.
        if (bitmap == null)
            return;
        // scale so that the longer side becomes 100 pixels
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleX;
        float scaleY;
        // Both axes use one factor taken from the longer side, which keeps the aspect ratio:
        // 400x200 gives 100/400 = 0.25, producing 100x50.
        if (height == width) {
            scaleX = 100F / (float)height;
            scaleY = 100F / (float)height;
        } else
        if (height > width) {
            scaleX = 100F / (float)height;
            scaleY = 100F / (float)height;
        } else {
            scaleX = 100F / (float)width;
            scaleY = 100F / (float)width;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        synchronized (cache) {
            // The key is the content name, which is where ImageCache looks first.
            cache.bitmapCache.put(entity.getContent().toString(), new SoftReference<Bitmap>(bitmap));
        }
        // The bitmap travels as the message's obj, and ImageLoadHandler reads it from there.
        Message message = handler.obtainMessage(0, bitmap);
        handler.sendMessage(message);
    }
}

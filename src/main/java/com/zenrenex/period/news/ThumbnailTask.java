/*
 * Downloads an image from a URL in the background, re-encodes it as JPEG at quality 50, and hands
 * the bytes, or null, to a ThumbnailCallback on the UI thread.
 */
package com.zenrenex.period.news;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zenrenex.period.net.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class ThumbnailTask extends AsyncTask
{
    private String url = null;
    private ThumbnailCallback callback = null;
    
    public ThumbnailTask(String url, ThumbnailCallback callback)
    {
        this.url = url;
        this.callback = callback;
    }
    
    private byte[] loadThumbnailBytes()
    {
        byte[] thumbnailData = null;
        InputStream imageStream = null;
        Bitmap image = null;
        
        HttpRequest request = new HttpRequest();
        try {
            imageStream = request.url(this.url).getStream();
            // A null stream leaves image null, so the method returns null without compressing
            // anything.
            if (imageStream != null)
            {
                image = BitmapFactory.decodeStream(imageStream);
            }

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            
            if (image != null) {
                // Quality 50 keeps the byte array small and matches the encoding
                // NewsItemClickListener uses for list thumbnails.
                image.compress(Bitmap.CompressFormat.JPEG, 50, byteStream);
                thumbnailData = byteStream.toByteArray();
            }
            
            try {
                byteStream.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            
        } catch (Exception e) {
            // Any network or decode exception yields null, the same signal as a missing image.
            thumbnailData = null;
        }

        return thumbnailData;
    }

    protected final Object doInBackground(Object... params)
    {
        return this.loadThumbnailBytes();
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        byte[] thumbnailData = (byte[])result;
        this.callback.onThumbnailLoaded(thumbnailData);
    }    
}

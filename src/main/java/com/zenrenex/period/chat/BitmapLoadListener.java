/*
 * Callback that receives a decoded bitmap together with the text view and message entity it was
 * requested for.
 */
package com.zenrenex.period.chat;

import android.graphics.Bitmap;
import android.widget.TextView;

public interface BitmapLoadListener {

    public abstract void onBitmapLoaded(TextView textview, MessageEntity messageentity, Bitmap bitmap);
}

/*
 * Listener that shows a loaded thumbnail inline by covering the whole text of the message content
 * with an ImageSpan and then setting that text on the view.
 */
package com.zenrenex.period.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

final class ImageSpanCallback implements BitmapLoadListener {
    final MessageEntity entity;
    ImageSpanCallback(MessageEntity item) {
        entity = item;
    }

    public void onBitmapLoaded(TextView tv, MessageEntity item, Bitmap bitmap) {
        // only apply if the view still shows this message
        if (item == (MessageEntity)tv.getTag()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            // The bounds equal the bitmap's pixel size, so the span is drawn at the size of the
            // thumbnail.
            bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            ImageSpan imageSpan = new ImageSpan(bitmapDrawable);
            // The span covers the full content, so the file-name text is drawn as the image
            // instead.
            item.getContent().setSpan(imageSpan, 0, item.getContent().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(item.getContent());
        }
    }
}

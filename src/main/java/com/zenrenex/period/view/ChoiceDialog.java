/*
 * Shows a centered popup with a label item's text and a remotely loaded image, and reports a yes
 * or no answer about that item. The constructor inflates the layout, routes both buttons to this
 * object's onClick, draws a placeholder bitmap, starts the image download using the item's tag as
 * the URL, and installs the view as the popup content. Either button calls the listener with true
 * or false plus the item, and then the popup dismisses itself.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.data.LabelItem;

/**
 * Choice Dialog
 *
 */
public final class ChoiceDialog extends PopupDialog implements View.OnClickListener {
    private ChoiceListener listener;
    private LabelItem item;

    public ChoiceDialog(Context context, LabelItem item, ChoiceListener listener) {
        super(context, StyleRes.centerPopupAnimation, Gravity.CENTER);

        View view = LayoutInflater.from(context).inflate(LayoutIds.choiceDialog, null);
        view.findViewById(ViewIds.choiceNo).
                setOnClickListener(this);
        view.findViewById(ViewIds.choiceYes).
                setOnClickListener(this);

        this.listener = listener;
        this.item = item;

        ((TextView) view.findViewById(ViewIds.choiceLabel))
                .setText(item.label);

        ImageView imageView = (ImageView) view.findViewById(ViewIds.choiceImage);

        // A transparent 640 by 920 bitmap with white text is passed as both placeholder arguments
        // of the remote drawable.
        Bitmap placeholder = Bitmap.createBitmap(640, 920, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(placeholder);
        canvas.drawColor(0x00000000);
        String value = context.getResources().getString(StringIds.placeholderText);
        Paint p = new Paint();
        p.setColor(0xFFFFFFFF);
        p.setTextSize(48);
        Rect bounds = new Rect();
        p.getTextBounds(value, 0, value.length(), bounds);
        // The x value 320 is half the bitmap width, so subtracting half the measured text width
        // centers the text; 460 is half the height, so the baseline sits near the vertical middle.
        canvas.drawText(value, 320 - bounds.width() / 2, 460 + bounds.bottom, p);

        // The download is started before the drawable is set on the image view, so the placeholder
        // shows until the image arrives.
        RemoteImageDrawable drawable = RemoteImageDrawable.createFromUrl(context, item.tag, placeholder, placeholder);
        drawable.startDownload();
        imageView.setImageDrawable(drawable);

        this.setContentView(view);
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.choiceNo) {
            this.listener.onChoice(false, item);
        } else if (viewId == ViewIds.choiceYes) {
            this.listener.onChoice(true, item);
        }

        // Runs after either button, so every handled click ends the dialog.
        this.dismiss();
    }
}

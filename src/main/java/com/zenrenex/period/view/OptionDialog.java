/*
 * Shows a popup with a title and two option views, and reports which one was clicked to an
 * OptionListener as 0 for the first and 1 for the second before dismissing itself. The content
 * view is sized to the full screen width and to the shorter screen side plus 40 dp in height.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

public final class OptionDialog extends PopupDialog implements View.OnClickListener {
    private OptionListener listener;

    public OptionDialog(Context context, String title,
                        OptionListener listener) {
        super(context);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        // On a 1080 by 1920 portrait screen this gives 1080 px, and 40 dp is then added to it.
        int iheight = width <= height ? width : height;
        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(LayoutIds.optionDialog, null);
        // The compound += converts the float pixel value back to int, dropping any fraction.
        iheight += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        // Because the view now has layout params, PopupDialog.setContentView uses them instead of
        // its full-size default.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, iheight));

        this.setContentView(view);
        ((TextView) view.findViewById(ViewIds.optionTitle)).setText(title);

        view.findViewById(ViewIds.firstOption).setOnClickListener(this);
        view.findViewById(ViewIds.secondOption).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.firstOption) {
            this.listener.onOption(0);
        } else if (viewId == ViewIds.secondOption) {
            this.listener.onOption(1);
        }

        this.dismiss();
    }
}

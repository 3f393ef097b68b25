/*
 * Builds a panel of headed text blocks with a close button near its top right. showItems adds the
 * button and a scroll view that holds a title TextView and a content TextView for each map entry,
 * in the map's iteration order. Clicking the button goes through InfoPanelCloseListener to
 * onClose, which calls the CloseCallback given to setCloseListener, if one was set. onLayout
 * applies the background, the vertical orientation and the margins, and it expects a FrameLayout
 * parent.
 */
package com.zenrenex.period.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;

import com.zenrenex.period.DrawableIds;

/**
 * The Class InfoPanelView.
 */
public final class InfoPanelView extends LinearLayout {

    /** The close listener. */
    private CloseCallback closeListener = null;
    
    /** The close button. */
    private ImageButton closeButton;
    
    /** The screen width. */
    private int screenWidth;
    
    /** The screen height. */
    private int screenHeight;
    
    /** The item params. */
    private LayoutParams itemParams;

    /**
     * Instantiates a new info panel view.
     *
     * @param context the context
     */
    public InfoPanelView(final Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. The display
        // size is read once here and is later used by showItems and onLayout.
        screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        screenHeight = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight();
    }

    /**
     * On close.
     */
    public void onClose() {
        // With no callback set, a click on the close button does nothing.
        if (closeListener != null) {
            closeListener.onClosed();
        }
    }

    /**
     * Sets the close listener.
     *
     * @param listener the new close listener
     */
    public void setCloseListener(final CloseCallback listener) {
        closeListener = listener;
    }

    /**
     * Show items.
     *
     * @param itemText the item text
     */
    @SuppressWarnings("unchecked")
    public void showItems(final LinkedHashMap itemText) {
        // Each call adds a new button and a new scroll view without removing earlier ones, so
        // calling it twice shows two buttons and two lists.
        closeButton = new ImageButton(getContext());
        closeButton.setBackgroundResource(DrawableIds.close_button);
        closeButton.setOnClickListener(new InfoPanelCloseListener(this));
        LayoutParams buttonParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the button near the right edge: with a 480-pixel screen and a 40-pixel drawable,
        // leftMargin is 480 - 30 - 40 - 8 = 402.
        buttonParams.leftMargin = screenWidth
                - 30
                - getResources().getDrawable(DrawableIds.close_button)
                        .getIntrinsicWidth() - 8;
        buttonParams.topMargin = 8;
        closeButton.setLayoutParams(buttonParams);
        addView(closeButton);
        Iterator itr = itemText.keySet().iterator();
        LayoutParams contentParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = 14;
        contentParams.leftMargin = 20;
        contentParams.rightMargin = 10;
        contentParams.bottomMargin = 26;
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout scrollLayout = new LinearLayout(getContext());
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        while (itr.hasNext()) {
            itemParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.leftMargin = 20;
            itemParams.rightMargin = 10;
            TextView itemTitle = new TextView(getContext());
            // Keys must be Strings and values CharSequences, or the casts here and below throw
            // ClassCastException.
            String key = (String) itr.next();
            itemTitle.setText(key);
            itemTitle.setTextSize(20.0f);
            itemTitle.setTextColor(Color.rgb(139, 182, 15));
            itemTitle.setLayoutParams(itemParams);
            scrollLayout.addView(itemTitle);
            TextView itemContent = new TextView(getContext());
            itemContent.setLineSpacing(3.0f, 1.0f);
            itemContent.setText((CharSequence) itemText.get(key));
            itemContent.setTextSize(18.0f);
            // This second setLineSpacing call replaces the one above, so content text uses 1 extra
            // pixel and a 1.5 multiplier.
            itemContent.setLineSpacing(1.0f, 1.5f);
            itemContent.setTextColor(Color.BLACK);
            // Every content view shares the single contentParams object, while each title gets new
            // params.
            itemContent.setLayoutParams(contentParams);
            scrollLayout.addView(itemContent);
        }
        scrollView.addView(scrollLayout);
        addView(scrollView);
    }

    /* (non-Javadoc)
     * @see android.widget.LinearLayout
     */
    @Override
    protected void onLayout(final boolean changed, final int left,
            final int top, final int right, final int bottom) {
        setBackgroundResource(DrawableIds.info_panel_background);
        setOrientation(LinearLayout.VERTICAL);
        super.onLayout(changed, left, top, right, bottom);
        // Throws ClassCastException unless the parent supplies FrameLayout.LayoutParams.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) getLayoutParams();
        p.leftMargin = 15;
        p.rightMargin = 15;
        // A panel at least nine tenths of the screen tall also gets 20-pixel top and bottom
        // margins; on an 800-pixel screen the threshold is 720.
        if (getHeight() >= screenHeight * 9 / 10) {
            p.topMargin = 20;
            p.bottomMargin = 20;
        }
        this.setLayoutParams(p);
    }

}

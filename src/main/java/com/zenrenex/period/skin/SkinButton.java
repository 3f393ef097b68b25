/*
 * Button that records the resource ids of its text color and background and re-resolves them when
 * the skin package changes. The ids come from layout attributes or later setBackgroundResource
 * calls. SkinManager.refreshSkin walks the view tree and calls applySkin. The button compares its
 * recorded package with the manager's and, on a difference, reloads the recorded resources through
 * getResources().
 */
package com.zenrenex.period.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

public class SkinButton extends Button implements Skinnable {

    /**
     * Array positions matter: loadAttributes treats index 1 as the text color and index 2 as the
     * background.
     */
    private static int[] ATTRIBUTES = {
        android.R.attr.textSize, android.R.attr.textColor, android.R.attr.background
    };
    
    /**
     * 0 means no resource id was recorded, and applySkin then leaves that property as it is.
     */
    private int textColorRes = 0;
    private int backgroundRes = 0;
    /**
     * Package in effect when resources were last resolved. It starts as the manager's package at
     * inflation, so the first refresh under an unchanged skin does nothing.
     */
    private String skinPackage;

    public SkinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }
    public SkinButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }
    
    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        SkinManager skinManager = (SkinManager) context.getApplicationContext();
        skinPackage = skinManager.packageName;
        
        // getIndex yields positions in ATTRIBUTES, not attribute ids, which is what the switch
        // cases test.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRIBUTES, defStyle, 0);
        for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
            case 1:
                textColorRes = a.getResourceId(attr, 0);
                break;
            case 2:
                backgroundRes = a.getResourceId(attr, 0);
                break;
            }
        }
        a.recycle();
    }

    @Override
    public final void applySkin() {
        SkinManager skinManager = (SkinManager) getContext().getApplicationContext();
        // A matching package means this button already shows the current skin.
        if (skinPackage == skinManager.packageName) {
            return;
        }
        skinPackage = skinManager.packageName;

        if (textColorRes != 0) {
            setTextColor(getResources().getColor(textColorRes));
        }

        if (backgroundRes != 0) {
            // Goes through SkinManager so the button keeps its current padding when the drawable
            // changes.
            SkinManager.setBackgroundWithPadding(this, getResources().getDrawable(backgroundRes));
        }
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        // Recorded so a later skin change reloads this background rather than the one from the
        // layout.
        backgroundRes = resId;
        super.setBackgroundResource(backgroundRes);
    }
}

/*
 * FrameLayout that records its background resource id, from the layout or from
 * setBackgroundResource. It reloads that id when SkinManager reports a new skin package. applySkin
 * runs during SkinManager's tree walk and does work only once per package change.
 */
package com.zenrenex.period.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SkinFrameLayout extends FrameLayout implements Skinnable {
    
    /**
     * 0 means no background id is known, so applySkin leaves the background alone.
     */
    private int backgroundRes = 0;
    /**
     * Package name when the background was last resolved, compared against
     * SkinManager.packageName.
     */
    private String skinPackage;
    
    private static int[] ATTRIBUTES = {
        android.R.attr.background
    };

    public SkinFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public SkinFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }
    
    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        skinPackage = ((SkinManager) getContext().getApplicationContext()).packageName;
        
        // getIndex returns the position in ATTRIBUTES, so case 0 is the background.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRIBUTES, defStyle, 0);
        for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
            int attr = a.getIndex(i);
            switch(attr) {
            case 0:
                backgroundRes = a.getResourceId(attr, 0);
                break;
            }
        }
        a.recycle();
    }

    @Override
    public final void applySkin() {
        SkinManager skinManager = (SkinManager) getContext().getApplicationContext();
        // Same package as last applied: the current background already matches the skin.
        if (skinPackage == skinManager.packageName) return;

        skinPackage = skinManager.packageName;
        if (backgroundRes != 0) {
            // The SkinManager helper keeps the layout's existing padding across the drawable swap.
            SkinManager.setBackgroundWithPadding(this, getResources().getDrawable(backgroundRes));
        }
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        // Remembered so a reskin reloads the background set here, not the inflated one.
        backgroundRes = resId;
        super.setBackgroundResource(backgroundRes);
    }

}

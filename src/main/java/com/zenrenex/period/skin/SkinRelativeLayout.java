/*
 * RelativeLayout that records its background resource id, from the layout or
 * setBackgroundResource. It reloads that id when the SkinManager package differs from the one it
 * last applied. refreshSkin calls applySkin during its tree walk. With no recorded id, the
 * background is left as it is.
 */
package com.zenrenex.period.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SkinRelativeLayout extends RelativeLayout implements Skinnable {
    
    /**
     * Package name when the background was last resolved; initialised from SkinManager.
     */
    private String skinPackage;
    /**
     * 0 means no background id recorded.
     */
    private int backgroundRes = 0;
    
    private static int[] ATTRIBUTES = {
        android.R.attr.background
    };

    public SkinRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public SkinRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }
    
    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        skinPackage = ((SkinManager) getContext().getApplicationContext()).packageName;
        
        // getIndex returns positions in ATTRIBUTES, so case 0 is the background.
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
        // Returns early when the layout already reflects the current skin package.
        if (skinPackage == skinManager.packageName) return;

        skinPackage = skinManager.packageName;
        if (backgroundRes != 0) {
            // Replaces the background while keeping the layout's padding.
            SkinManager.setBackgroundWithPadding(this, getResources().getDrawable(backgroundRes));
        }
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        // Recorded so a later skin change reloads the background set here.
        backgroundRes = resId;
        super.setBackgroundResource(backgroundRes);
    }
}

/*
 * LinearLayout that records its background resource id and reloads it when SkinManager's package
 * changes. It offers only the two-argument constructor, so attributes are read with default style
 * 0. As with the other skinnable views, applySkin acts once per package change and leaves the
 * background untouched when no id was recorded.
 */
package com.zenrenex.period.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SkinLinearLayout extends LinearLayout implements Skinnable {

    /**
     * 0 means no background id recorded.
     */
    private int backgroundRes = 0;
    /**
     * Package name when the background was last resolved.
     */
    private String skinPackage;
    
    private static int[] ATTRIBUTES = {
        android.R.attr.background
    };
    
    public SkinLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }
    
    private void loadAttributes(Context context, AttributeSet attrs) {
        skinPackage = ((SkinManager) getContext().getApplicationContext()).packageName;
        // Both style arguments are 0, so values come from the layout attributes and the theme.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRIBUTES, 0, 0);
        for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
            int attr = a.getIndex(i);
            // getIndex gives the position in ATTRIBUTES; case 0 is the background.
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
        // Nothing to do when the layout already matches the manager's package.
        if (skinPackage == skinManager.packageName) return;
        
        skinPackage = skinManager.packageName;
        if (backgroundRes != 0) {
            SkinManager.setBackgroundWithPadding(this, getResources().getDrawable(backgroundRes));
        }
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        // Recorded so a reskin reloads this id instead of the inflated one.
        backgroundRes = resId;
        super.setBackgroundResource(backgroundRes);
    }

}

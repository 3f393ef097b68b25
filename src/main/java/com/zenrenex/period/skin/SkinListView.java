/*
 * ListView that records resource ids for its background and divider, from layout attributes or,
 * for the background, setBackgroundResource. When SkinManager's package differs from the one
 * recorded, applySkin reloads both. The divider has no setter override, so only its layout value
 * is tracked.
 */
package com.zenrenex.period.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

public class SkinListView extends ListView implements Skinnable {
    
    /**
     * Index 0 is the background and index 1 the divider, as the switch in loadAttributes expects.
     */
    public static int[] ATTRIBUTES = {
        android.R.attr.background, android.R.attr.divider
    };
    
    /**
     * Package name when the drawables were last resolved; set from SkinManager at construction.
     */
    private String skinPackage;
    private int backgroundRes = 0;
    /**
     * 0 means no divider id recorded, and applySkin then keeps the current divider.
     */
    private int dividerRes = 0;

    public SkinListView(Context context, AttributeSet attrs) {
        super(context,attrs);
        loadAttributes(context, attrs, 0);
    }

    public SkinListView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }
    
    private void loadAttributes(Context context,AttributeSet attrs,int defStyle) {
        skinPackage = ((SkinManager) getContext().getApplicationContext()).packageName;
        
        // getIndex yields positions within ATTRIBUTES, which the cases test.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRIBUTES, defStyle, 0);
        for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
            case 0:
                backgroundRes = a.getResourceId(attr, 0);
                break;
            case 1:
                dividerRes = a.getResourceId(attr, 0);
                break;
            }
        }
        a.recycle();
    }
    
    @Override
    public final void applySkin() {
        SkinManager skinManager = (SkinManager) getContext().getApplicationContext();
        // Same package as last time: both drawables already match.
        if (skinPackage == skinManager.packageName) return;

        skinPackage = skinManager.packageName;
        
        if (dividerRes != 0) {
            // The divider is replaced as a plain drawable, since it does not affect the view's
            // padding.
            setDivider(getResources().getDrawable(dividerRes));
        }
        if (backgroundRes != 0) {
            // Background swap keeps the list's existing padding.
            SkinManager.setBackgroundWithPadding(this, getResources().getDrawable(backgroundRes));
        }
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        // Tracked so a reskin reloads this background.
        backgroundRes = resId;
        super.setBackgroundResource(backgroundRes);
    }
}

/*
 * ScrollView that records its background resource id, from the layout or setBackgroundResource. It
 * reloads the background when SkinManager's package changes. The recorded package makes repeated
 * refreshSkin walks cheap, since only the first walk after a change does work.
 */
package com.zenrenex.period.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SkinScrollView extends ScrollView implements Skinnable {

    private static int[] ATTRIBUTES = {
        android.R.attr.background
    };
    
    /**
     * Package name when the background was last resolved; set from SkinManager at construction.
     */
    private String skinPackage;
    /**
     * 0 means no background id recorded, and applySkin then skips the background.
     */
    private int backgroundRes = 0;

    public SkinScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public SkinScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }
    
    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        skinPackage = ((SkinManager) getContext().getApplicationContext()).packageName;
        
        // getIndex returns ATTRIBUTES positions, with the background at 0.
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
        // Already skinned for the manager's current package.
        if (skinPackage == skinManager.packageName) return;
        
        skinPackage = ((SkinManager) getContext().getApplicationContext()).packageName;
        if (backgroundRes != 0) {
            // The helper keeps the scroll view's padding across the background swap.
            SkinManager.setBackgroundWithPadding(this, getResources().getDrawable(backgroundRes));
        }
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        // Stored so a reskin reloads this background id.
        backgroundRes = resId;
        super.setBackgroundResource(backgroundRes);
    }
}

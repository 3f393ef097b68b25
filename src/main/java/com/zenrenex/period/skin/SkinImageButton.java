/*
 * ImageButton that tracks two resource ids, its image source and its background. Both can come
 * from the layout or from the overridden setters, and both are re-resolved in applySkin when the
 * skin package changes. The recorded package name is the guard that keeps repeated tree walks from
 * reloading drawables unnecessarily.
 */
package com.zenrenex.period.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SkinImageButton extends ImageButton implements Skinnable {

    /**
     * Index 0 is the background and index 1 the image source; the switch in loadAttributes depends
     * on this order.
     */
    public static int[] ATTRIBUTES = {
        android.R.attr.background, android.R.attr.src
    };
    
    /**
     * Package name when drawables were last resolved; set at construction from SkinManager.
     */
    private String skinPackage;
    /**
     * Resource id of the image; 0 means none, and applySkin then leaves the image unchanged.
     */
    private int srcRes = 0;
    private int backgroundRes = 0;

    public SkinImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public SkinImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }
    
    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        skinPackage = ((SkinManager) getContext().getApplicationContext()).packageName;
        
        // getIndex returns ATTRIBUTES positions, which the switch below maps to the two fields.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRIBUTES, defStyle, 0);
        for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
            case 0:
                backgroundRes = a.getResourceId(attr, 0);
                break;
            case 1:
                srcRes = a.getResourceId(attr, 0);
                break;
            }
        }
        a.recycle();
    }

    @Override
    public final void applySkin() {
        SkinManager skinManager = (SkinManager) getContext().getApplicationContext();
        // Skipped when this button already reflects the manager's current package.
        if (skinPackage == skinManager.packageName) return;
        
        skinPackage = skinManager.packageName;

        if (srcRes != 0) {
            // The image is set as a drawable, so srcRes keeps its recorded value.
            setImageDrawable(getResources().getDrawable(srcRes));
        }

        if (backgroundRes != 0) {
            // Background swap keeps the button's own padding, through the SkinManager helper.
            SkinManager.setBackgroundWithPadding(this, getResources().getDrawable(backgroundRes));
        }
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        // Recorded so the next skin change reloads this background.
        backgroundRes = resId;
        super.setBackgroundResource(backgroundRes);
    }
    
    @Override
    public void setImageResource(int resId) {
        // Recorded so the next skin change reloads this image.
        srcRes = resId;
        super.setImageResource(srcRes);
    }
}

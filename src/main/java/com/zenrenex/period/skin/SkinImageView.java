/*
 * URLImageView subclass that records its image source and background resource ids and re-resolves
 * both when the skin package changes. SkinManager.refreshSkin reaches it through its tree walk and
 * calls applySkin. That call compares the recorded package with the manager's and, only on a
 * difference, reloads drawables through getResources().
 */
package com.zenrenex.period.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenrenex.period.view.URLImageView;

public class SkinImageView extends URLImageView implements Skinnable {

    /**
     * Order matters: loadAttributes reads index 0 as the background and index 1 as the image
     * source.
     */
    public static int[] ATTRIBUTES = {
        android.R.attr.background, android.R.attr.src
    };
    
    /**
     * Package name in effect when drawables were last loaded; starts as the manager's value at
     * construction.
     */
    private String skinPackage;
    private int srcRes = 0;
    private int backgroundRes = 0;

    public SkinImageView(Context context) {
        // Code-created views pass null attrs, so resource ids for skinning come from the
        // setImageResource and setBackgroundResource overrides.
        this(context, null);
    }
    
    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }
    
    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        skinPackage = ((SkinManager) getContext().getApplicationContext()).packageName;
        
        // getIndex returns positions in ATTRIBUTES, matching the cases below.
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
        // Returns early when the view already reflects the manager's current package.
        if (skinPackage == skinManager.packageName) return;
        
        skinPackage = skinManager.packageName;

        if (srcRes != 0) {
            // setImageDrawable leaves srcRes as recorded, so a later reskin still knows which
            // image to reload.
            setImageDrawable(getResources().getDrawable(srcRes));
        }

        if (backgroundRes != 0) {
            // Keeps the view's current padding while replacing the background.
            SkinManager.setBackgroundWithPadding(this, getResources().getDrawable(backgroundRes));
        }
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        // Stored so a later reskin reloads this background id.
        backgroundRes = resId;
        super.setBackgroundResource(backgroundRes);
    }

    @Override
    public void setImageResource(int resId) {
        // Stored so a later reskin reloads this image id.
        srcRes = resId;
        super.setImageResource(srcRes);
    }
}

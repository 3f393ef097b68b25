/*
 * Runs a normal measure pass, then measures every child again at exactly the largest width and
 * largest height found, and sizes itself to the child count times that size along its orientation.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** LinearLayout that gives every child the size of its largest child. */
public class AliquotsLinearLayout extends LinearLayout {
    public AliquotsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = 0;
        int maxWidth = 0;
        // The largest width and the largest height may come from different children.
        for(int i = 0; i < getChildCount();++i) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if(maxHeight < childHeight) {
                maxHeight = childHeight;
            }
            if(maxWidth < childWidth) {
              maxWidth = childWidth;
            }
        }
        for(int i = 0; i < getChildCount();++i) {
          getChildAt(i).measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
              MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
        if(getOrientation() == LinearLayout.HORIZONTAL) {
          // Widths 40, 60 and 50 with heights 20, 30 and 25 make each child 60 by 30; horizontal
          // gives 180 by 30, vertical 60 by 90.
          setMeasuredDimension(getChildCount() * maxWidth, maxHeight);
        } else {
          setMeasuredDimension(maxWidth, getChildCount() * maxHeight);
        }
    }
}

/*
 * Frame layout params that start at wrap content in both directions and also carry a
 * ClearShapeBackGroundView layout rule, a gravity, and x and y offsets that start at zero.
 */
package com.zenrenex.period.view;

import android.widget.FrameLayout;

public final class RuleLayoutParams extends FrameLayout.LayoutParams {
    ClearShapeBackGroundView.LayoutRule rule;
    int gravity;
    int offsetX;
    int offsetY;

    public RuleLayoutParams(ClearShapeBackGroundView.LayoutRule rule, int gravity) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.rule = rule;
        this.gravity = gravity;

        offsetX = offsetY = 0;
    }
}

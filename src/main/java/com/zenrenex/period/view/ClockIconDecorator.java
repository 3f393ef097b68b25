package com.zenrenex.period.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.StyleRes;

public final class ClockIconDecorator extends ClearShapeOverlay{
	
	@Override
	public final void show(final Activity activity) {
		super.show(activity);
	}
	
	public ClockIconDecorator(Activity activity,
			int... srcIds) {
		super(activity, srcIds);
		this.setShowCloseButton(true);
		this.disableClick();
		this.setWindowAnimations(StyleRes.guideOverlay);
	}

	@Override
	protected final void addDecorations(final ClearShapeBackGroundView view) {
	}
	
	/**
	 * Places three tip images around the clock ring, each on a line from the clock center at a
	 * fixed angle from vertical. Nothing is added when the target view isn't a ClockView.
	 */
	@Override
	protected final void onTargetVisible(final ClearShapeBackGroundView parentView, final int no, final Rect rect) {
        final View childAt = super.activity.findViewById(no);
        if (childAt instanceof ClockView) {
            final ClockView clockView = (ClockView)childAt;
            final float circleRadius = clockView.getCircleRadius();
            final float ringRadius = clockView.getRingRadius();
            final float dotRadius = clockView.getDotRadius();
            final float centerX = clockView.getCenterX();
            final float centerY = clockView.getCenterY();
            // Moves the clock center from the view's own coordinates by the target's left and top.
            final float n = centerX + rect.left;
            final float n2 = centerY + rect.top;
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 8dp in pixels.
            final float applyDimension = TypedValue.applyDimension(1, 8.0f, this.activity.getResources().getDisplayMetrics());
            // circleRadius plus the last argument reaches 8dp past the outer edge of the dots.
            parentView.addRingRegion(no, rect, n, n2, circleRadius, ringRadius - circleRadius + dotRadius + applyDimension);
            // upper right of the ring
            final Drawable drawable = super.activity.getResources().getDrawable(DrawableIds.clockTipUpperRight);
            final int intrinsicWidth = drawable.getIntrinsicWidth();
            final int intrinsicHeight = drawable.getIntrinsicHeight();
            // Distance from the clock center to the tip's center: past the ring and dots, the 8dp
            // gap, half the tip height stretched by 1/cos of the angle, and 15dp more. The tips
            // below use 5dp and 3dp instead.
            final float n3 = (float)(ringRadius + dotRadius + applyDimension + intrinsicHeight / (Math.cos(0.4887000024318695) * 2.0)) + (float)TypedValue.applyDimension(1, 15.0f, this.activity.getResources().getDisplayMetrics());
            // sin gives the sideways offset and cos the vertical one; half the tip size is taken
            // off to center it. Example: at distance 100, sin ≈ 0.469 and cos ≈ 0.883, so the tip
            // center lies about 47 right of and 88 above the clock center.
            final float n4 = (float)(n + n3 * Math.sin(0.4887000024318695) - intrinsicWidth / 2);
            final float n5 = (float)(n2 - n3 * Math.cos(0.4887000024318695) - intrinsicHeight / 2);
            parentView.addDrawable(drawable, (int)n4, (int)n5, (int)n4 + intrinsicWidth, (int)n5 + intrinsicHeight);
            // lower right of the ring
            final Drawable drawable2 = super.activity.getResources().getDrawable(DrawableIds.clockTipLowerRight);
            final int intrinsicWidth2 = drawable2.getIntrinsicWidth();
            final int intrinsicHeight2 = drawable2.getIntrinsicHeight();
            final float n6 = (float)(ringRadius + dotRadius + applyDimension + intrinsicHeight2 / (Math.cos(0.48869267106056213) * 2.0)) + (float)TypedValue.applyDimension(1, 5.0f, this.activity.getResources().getDisplayMetrics());
            final float n7 = (float)(n + n6 * Math.sin(0.48869267106056213) - intrinsicWidth2 / 2);
            // Plus on y puts this tip below the center.
            final float n8 = (float)(n2 + n6 * Math.cos(0.48869267106056213) - intrinsicHeight2 / 2);
            parentView.addDrawable(drawable2, (int)n7, (int)n8, (int)n7 + intrinsicWidth2, (int)n8 + intrinsicHeight2);
            // upper left of the ring
            final Drawable drawable3 = super.activity.getResources().getDrawable(DrawableIds.clockTipUpperLeft);
            final int intrinsicWidth3 = drawable3.getIntrinsicWidth();
            final int intrinsicHeight3 = drawable3.getIntrinsicHeight();
            final float n9 = (float)(ringRadius + dotRadius + applyDimension + intrinsicHeight3 / (Math.cos(0.4886854290962219) * 2.0)) + (float)TypedValue.applyDimension(1, 3.0f, this.activity.getResources().getDisplayMetrics());
            // Minus on x puts this tip left of the center.
            final float n10 = (float)(n - n9 * Math.sin(0.4886854290962219) - intrinsicWidth3 / 2);
            final float n11 = (float)(n2 - n9 * Math.cos(0.4886854290962219) - intrinsicHeight3 / 2);
            parentView.addDrawable(drawable3, (int)n10, (int)n11, (int)n10 + intrinsicWidth3, (int)n11 + intrinsicHeight3);
        }
    }
}

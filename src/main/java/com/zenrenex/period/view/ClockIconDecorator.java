/*
 * Guide overlay for a ClockView. It registers a ring-shaped region around the clock's dial and
 * places three tip images at its upper right, lower right and upper left. The constructor turns on
 * the close button, disables clicks and sets the guideOverlay window animation. onTargetVisible,
 * given a target's id and rect, does the geometry: it moves the clock's center into the rect's
 * coordinate space, then places each tip along an angled line out from that center.
 */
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

	/**
	 * Adds nothing; all placement happens in onTargetVisible.
	 */
	@Override
	protected final void addDecorations(final ClearShapeBackGroundView view) {
	}
	
	@Override
	protected final void onTargetVisible(final ClearShapeBackGroundView parentView, final int targetId, final Rect rect) {
        final View targetView = super.activity.findViewById(targetId);
        // Targets that are not a ClockView get no region and no tips.
        if (targetView instanceof ClockView) {
            final ClockView clockView = (ClockView)targetView;
            final float circleRadius = clockView.getCircleRadius();
            final float ringRadius = clockView.getRingRadius();
            final float dotRadius = clockView.getDotRadius();
            final float localCenterX = clockView.getCenterX();
            final float localCenterY = clockView.getCenterY();
            // The clock reports its center in its own coordinates; adding the rect's left and top
            // moves it into the same space as rect.
            final float centerX = localCenterX + rect.left;
            final float centerY = localCenterY + rect.top;
            // An 8 dp spacing converted to pixels for this screen, for example 16 px at a display
            // density of 2.
            final float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, this.activity.getResources().getDisplayMetrics());
            // The last two arguments are circleRadius and the width from the circle's edge out
            // past the outer dots plus the gap. Example: circleRadius 100, ringRadius 140,
            // dotRadius 6 and gap 16 give 140 - 100 + 6 + 16 = 62, so the region ends at 162,
            // which equals ringRadius + dotRadius + gap.
            parentView.addRingRegion(targetId, rect, centerX, centerY, circleRadius, ringRadius - circleRadius + dotRadius + gap);
            // upper right of the ring
            final Drawable upperRightTip = super.activity.getResources().getDrawable(DrawableIds.clockTipUpperRight);
            final int upperRightWidth = upperRightTip.getIntrinsicWidth();
            final int upperRightHeight = upperRightTip.getIntrinsicHeight();
            // The tip's center sits this far from the clock center: past the dots and the gap,
            // plus half the tip height divided by the cosine of the angle, plus another 15 dp. The
            // angle constant is in radians and is measured from the vertical, since its sine
            // drives the x offset and its cosine the y offset.
            final float upperRightDistance = (float)(ringRadius + dotRadius + gap + upperRightHeight / (Math.cos(0.4887000024318695) * 2.0)) + (float)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, this.activity.getResources().getDisplayMetrics());
            // Right of center uses +sin and above center uses -cos. Half the intrinsic size is
            // subtracted so the computed point becomes the image's center. width / 2 is integer
            // division, so a width of 41 subtracts 20.
            final float upperRightLeft = (float)(centerX + upperRightDistance * Math.sin(0.4887000024318695) - upperRightWidth / 2);
            final float upperRightTop = (float)(centerY - upperRightDistance * Math.cos(0.4887000024318695) - upperRightHeight / 2);
            // Coordinates are truncated to int and the bounds keep the intrinsic size, so the
            // image is not scaled.
            parentView.addDrawable(upperRightTip, (int)upperRightLeft, (int)upperRightTop, (int)upperRightLeft + upperRightWidth, (int)upperRightTop + upperRightHeight);
            // lower right of the ring
            final Drawable lowerRightTip = super.activity.getResources().getDrawable(DrawableIds.clockTipLowerRight);
            final int lowerRightWidth = lowerRightTip.getIntrinsicWidth();
            final int lowerRightHeight = lowerRightTip.getIntrinsicHeight();
            // Same layout below and to the right: the y offset is added, and the extra margin is 5
            // dp.
            final float lowerRightDistance = (float)(ringRadius + dotRadius + gap + lowerRightHeight / (Math.cos(0.48869267106056213) * 2.0)) + (float)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, this.activity.getResources().getDisplayMetrics());
            final float lowerRightLeft = (float)(centerX + lowerRightDistance * Math.sin(0.48869267106056213) - lowerRightWidth / 2);
            final float lowerRightTop = (float)(centerY + lowerRightDistance * Math.cos(0.48869267106056213) - lowerRightHeight / 2);
            parentView.addDrawable(lowerRightTip, (int)lowerRightLeft, (int)lowerRightTop, (int)lowerRightLeft + lowerRightWidth, (int)lowerRightTop + lowerRightHeight);
            // upper left of the ring
            final Drawable upperLeftTip = super.activity.getResources().getDrawable(DrawableIds.clockTipUpperLeft);
            final int upperLeftWidth = upperLeftTip.getIntrinsicWidth();
            final int upperLeftHeight = upperLeftTip.getIntrinsicHeight();
            final float upperLeftDistance = (float)(ringRadius + dotRadius + gap + upperLeftHeight / (Math.cos(0.4886854290962219) * 2.0)) + (float)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, this.activity.getResources().getDisplayMetrics());
            // Mirrored to the left: the x offset is subtracted, and the extra margin is 3 dp.
            final float upperLeftLeft = (float)(centerX - upperLeftDistance * Math.sin(0.4886854290962219) - upperLeftWidth / 2);
            final float upperLeftTop = (float)(centerY - upperLeftDistance * Math.cos(0.4886854290962219) - upperLeftHeight / 2);
            parentView.addDrawable(upperLeftTip, (int)upperLeftLeft, (int)upperLeftTop, (int)upperLeftLeft + upperLeftWidth, (int)upperLeftTop + upperLeftHeight);
        }
    }
}

/*
 * Shows a hint overlay that highlights one target view and hangs an arrow drawable just below it,
 * with the arrow pointing left or right. The close button is turned off.
 */
package com.zenrenex.period.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.ViewIds;

public final class ArrowHintOverlay extends ClearShapeOverlay
{
	private Drawable arrowDrawable;
	public ArrowHintOverlay(Activity activity, boolean right)
	{
		super(activity, ViewIds.arrowHintTarget);
		// The flag picks one of two arrow drawables. It is loaded once here and reused on every
		// layout pass.
		if(right){
		  this.arrowDrawable = activity.getResources().getDrawable(DrawableIds.hintArrowRight);
		}else{
		  this.arrowDrawable = activity.getResources().getDrawable(DrawableIds.hintArrowLeft);	
		}
		// This runs before any layout pass builds the overlay, so the close button is never
		// created.
		this.setShowCloseButton(false);
	}

	@Override
	protected final void addDecorations(ClearShapeBackGroundView layout)
	{
	}

	@Override
	protected final void onTargetVisible(ClearShapeBackGroundView layout, int id, Rect rect)
	{
		layout.addInsetRect(id, rect);
		// arrow ends at the horizontal center of the target, just below it
		int l = (int) (rect.left + rect.width() / 2) - this.arrowDrawable.getIntrinsicWidth();
		int t = (int) (rect.bottom);
		// For a target with left 100 and width 80, and a 30 by 20 arrow, the center is 140. That
		// gives l 110, r 140, and a top at the target's bottom with b 20 pixels lower.
		int r = l + this.arrowDrawable.getIntrinsicWidth();
		int b = t + this.arrowDrawable.getIntrinsicHeight();
		layout.addDrawable(this.arrowDrawable, l, t, r, b);
	}
}

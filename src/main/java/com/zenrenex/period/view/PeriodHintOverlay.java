/*
 * Hint overlay that cuts an inset rectangle around each visible target. It decorates the window
 * with a corner image at the top right and a tip image laid out above the first target. Type 2
 * selects the alternate close icon, corner and tip images, and any other type uses the default
 * set.
 */
package com.zenrenex.period.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenrenex.period.DrawableIds;

public final class PeriodHintOverlay extends ClearShapeOverlay
{
	private int type;
	public PeriodHintOverlay(Activity activity, int type, int... targets)
	{
		super(activity, targets);
		this.type = type;
		// setIconRes also turns the close button on, so every instance shows one.
		if (type == 2) {
			this.setIconRes(DrawableIds.periodHintCloseAlt);
		}else{
			this.setIconRes(DrawableIds.periodHintClose);
		}
	}

	@Override
	protected final void addDecorations(ClearShapeBackGroundView layout)
	{
		// Read when updateLayout first builds the overlay, after the constructor has stored the
		// type.
		if (type == 2) {
			ImageView image = new ImageView(this.activity);
			image.setImageResource(DrawableIds.periodHintCornerAlt);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
			layout.addView(image, params);
			
			image = new ImageView(this.activity);
			image.setImageResource(DrawableIds.periodHintTipAlt);
			// The tip is placed by the Above rule relative to the first target id, so at least one
			// target is required or this index throws.
			RuleLayoutParams layoutParams = new RuleLayoutParams(ClearShapeBackGroundView.LayoutRule.Above, this.targetIds[0]);
			layout.addView(image, layoutParams);
		}else{
			ImageView image = new ImageView(this.activity);
			image.setImageResource(DrawableIds.periodHintCorner);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
			layout.addView(image, params);
			
			image = new ImageView(this.activity);
			image.setImageResource(DrawableIds.periodHintTip);
			RuleLayoutParams layoutParams = new RuleLayoutParams(ClearShapeBackGroundView.LayoutRule.Above, this.targetIds[0]);
			layout.addView(image, layoutParams);			
		}
	}

	@Override
	protected final void onTargetVisible(ClearShapeBackGroundView layout, int id, Rect rect)
	{
		layout.addInsetRect(id, rect);
	}
}

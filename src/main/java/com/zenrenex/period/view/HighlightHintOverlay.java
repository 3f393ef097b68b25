/*
 * Hint overlay for four target views. The round target gets a rounded rectangle region and the
 * others an inset rectangle. The center and left targets also get an arrow drawable placed 10 dp
 * below them. No decorations are added, so the close button keeps its default setting.
 */
package com.zenrenex.period.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.ViewIds;

public final class HighlightHintOverlay extends ClearShapeOverlay
{
	public HighlightHintOverlay(Activity activity)
	{
		super(activity, ViewIds.highlightRoundTarget, ViewIds.highlightTarget, ViewIds.highlightCenterTarget, ViewIds.highlightLeftTarget);

	}

	@Override
	protected final void addDecorations(ClearShapeBackGroundView layout)
	{

	}

	@Override
	protected final void onTargetVisible(ClearShapeBackGroundView layout, int id, Rect rect)
	{
		if (id == ViewIds.highlightRoundTarget)
		{
			// The round target gets only the rounded region, with no arrow and no inset rectangle.
			layout.addRoundRect(rect);
		}
		else
		{
			Drawable drawable = null;
			if (id == ViewIds.highlightCenterTarget)
			{
				drawable = this.context.getResources().getDrawable(DrawableIds.highlightArrowCenter);
				// The arrow's right edge lands on the target's horizontal center. For left 100 and
				// width 60 it ends at 130 and starts at 130 minus its intrinsic width.
				int elementLeft = (int) (rect.left + rect.width() / 2);
				int elementTop = (int) (rect.bottom + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.context.getResources().getDisplayMetrics()));
				layout.addDrawable(drawable, elementLeft - drawable.getIntrinsicWidth(), elementTop, elementLeft, elementTop + drawable.getIntrinsicHeight());
			}
			else if (id == ViewIds.highlightLeftTarget)
			{
				drawable = this.context.getResources().getDrawable(DrawableIds.highlightArrowLeft);
				// Here the arrow starts at the target's left edge instead.
				int elementLeft = (int) (rect.left);
				int elementTop = (int) (rect.bottom + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.context.getResources().getDisplayMetrics()));
				layout.addDrawable(drawable, elementLeft, elementTop, elementLeft + drawable.getIntrinsicWidth(), elementTop + drawable.getIntrinsicHeight());
			}
			// The plain highlight target skips both arrow branches and gets only this rectangle.
			// The arrow drawables are reloaded from resources on every layout pass.
			layout.addInsetRect(id, rect);
		}
	}
}

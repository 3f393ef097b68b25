/*
 * Hint overlay for the first two rows of a list. The first row gets a rectangle region with an
 * image centred 12 dp above it, and the second a circle region with an image centred 12 dp below
 * it. A tap on either region becomes an item click on the list at position 0 or 1, and the hint
 * closes on any callback.
 */
package com.zenrenex.period.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.ViewIds;

public final class ListItemHintOverlay extends ClearShapeOverlay
{
	private ListView listView;

	public ListItemHintOverlay(Activity activity)
	{
		super(activity, ViewIds.listHintFirst, ViewIds.listHintSecond);
		// Looked up once at construction, so the list must already be in the activity's layout.
		this.listView = (ListView) activity.findViewById(ViewIds.hintList);
	}

	@Override
	protected final void addDecorations(ClearShapeBackGroundView layout)
	{

	}

	@Override
	protected final void onTargetVisible(ClearShapeBackGroundView layout, int id, Rect rect)
	{
		if (id == ViewIds.listHintFirst)
		{
			layout.addRect(id, rect);
			Drawable drawable = this.context.getResources().getDrawable(DrawableIds.listHintAbove);
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			// Centres the image horizontally. A 300-wide row at left 0 with a 100-wide image gives
			// elementLeft 100.
			int elementLeft = (int) (rect.left + (rect.width() - width) / 2);
			int elementTop = (int) (rect.top - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, this.context.getResources().getDisplayMetrics()));
			// elementTop is the image's bottom edge, so the image ends 12 dp above the row.
			layout.addDrawable(drawable, elementLeft, elementTop - height, elementLeft + width, elementTop);
		}
		else if (id == ViewIds.listHintSecond)
		{
			// The circle is centred on the row, with a radius of half the row's width.
			layout.addCircleRegion(id, rect, rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2);
			Drawable drawable = this.context.getResources().getDrawable(DrawableIds.listHintBelow);
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			int elementLeft = (int) (rect.left + (rect.width() - width) / 2);
			int elementTop = (int) (rect.bottom + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, this.context.getResources().getDisplayMetrics()));
			layout.addDrawable(drawable, elementLeft, elementTop, elementLeft + width, elementTop + height);
		}
	}

	@Override
	public final void onPositionChanged(int id)
	{
		if (id == ViewIds.listHintFirst)
		{
			View view = this.activity.findViewById(ViewIds.listHintFirst);
			// The row view is passed with a fixed item id of 0.
			listView.performItemClick(view, 0, 0L);
		}
		else if (id == ViewIds.listHintSecond)
		{
			View view = this.activity.findViewById(ViewIds.listHintSecond);
			listView.performItemClick(view, 1, 0L);
		}
		// Dismisses for any id and ignores clickEnabled, unlike the base class.
		dismiss();
	}
}

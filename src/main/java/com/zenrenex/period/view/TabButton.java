/*
 * Image button that can paint a badge drawable in its top-right corner. setFrame positions the
 * badge from its intrinsic size and fixed margins whenever the view is laid out with the badge on.
 * onDraw paints it after the button's own content. Turning the badge on therefore needs a layout
 * pass before its bounds are valid.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.skin.SkinImageButton;

public class TabButton extends SkinImageButton
{
	private boolean showIcon;
	private Drawable icon;
	private float rightMargin;
	private float topMargin;

	public TabButton(Context context)
	{
		this(context, null);
	}

	public TabButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public TabButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Margins are 10 dp from the right edge and 4 dp from the top, kept in pixels.
		this.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		this.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
		this.showIcon = false;
		this.icon = context.getResources().getDrawable(DrawableIds.tabBadge);
	}
	
	public final void setShowIcon(boolean showIcon)
	{
		this.showIcon = showIcon;
		// A new layout places the badge (setFrame), and the redraw shows or hides it.
		requestLayout();
		// Hiding the badge only needs the redraw, which skips it.
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (this.showIcon)
		{
			this.icon.draw(canvas);
		}
	}
	
	@Override
	protected boolean setFrame(int l, int t, int r, int b)
	{
		boolean changed = super.setFrame(l, t, r, b);
		// Bounds are updated only while the badge is shown. Any earlier bounds stay unused while
		// it is hidden.
		if (this.showIcon)
		{
			// place the icon in the top right corner
			int w = this.icon.getIntrinsicWidth();
			int h = this.icon.getIntrinsicHeight();
			// Coordinates are local to the button. A width of 120 px, a 20 px badge and a 15 px
			// margin give iconLeft 85.
			int iconLeft = (int) ((r - l) - w - rightMargin);
			int iconTop = (int) topMargin;
			this.icon.setBounds(iconLeft, iconTop, iconLeft + w, iconTop + h);
		}
		return changed;
	}
}

/*
 * A vertical LinearLayout that builds its children from a ListAdapterBase, one view per item with
 * a thin divider between neighbours, reports item clicks by adapter position and clips everything
 * it draws to a rounded rectangle. setAdapter moves the data-set observer to the new adapter and
 * rebuilds the children at once.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LinearListLayout extends LinearLayout implements View.OnClickListener {
	private ListAdapterBase adapter;

	private OnLinearItemClickListener itemClickListener;

	private float itemSpacing = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
					.getDisplayMetrics());

	private float borderWidth = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
					.getDisplayMetrics());

	private DataSetObserver observer = new LinearListObserver(this);

	private Drawable dividerDrawable = new ColorDrawable(0xFFCACACA);

	public LinearListLayout(Context context) {
		this(context, null);
	}

	public LinearListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dividerHeight = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources()
						.getDisplayMetrics());
		// getWidth and getHeight are still 0 here; onLayout replaces this rectangle once the view
		// has a size.
		roundRect = new RectF(borderWidth, borderWidth, getWidth()
				- borderWidth, getHeight() - borderWidth);
		maskPaint = new Paint();
		maskPaint.setStyle(Paint.Style.FILL);
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(Color.BLACK);
		setOrientation(LinearLayout.VERTICAL);
	}

	

	public final void rebuildItems() {
		removeAllViews();
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View view = adapter.getView(i, this);
				// The tag holds the adapter position, which onClick reads back; because dividers
				// are children too, the child index would not match it.
				view.setTag(i);
				view.setOnClickListener(this);
				addView(view);

				// Only count - 1 dividers are added, none after the last item; they share one
				// ColorDrawable and are not clickable, so they never reach onClick.
				if (i + 1 < count) {
					ImageView image = new ImageView(getContext());
					image.setClickable(false);
					image.setBackgroundDrawable(dividerDrawable);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, (int) dividerHeight);
					addView(image, params);
				}
			}
		}
	}

	public final void setAdapter(ListAdapterBase adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		this.adapter = adapter;
		rebuildItems();
	}

	public final void setItemClickListener(
			OnLinearItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private RectF roundRect;

	private Paint maskPaint;

	// clips the children to a rounded rectangle
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children draw into an offscreen layer; a second layer saved with DST_IN then
		// receives the rounded rectangle, and restoring both keeps the children's pixels only
		// where the rectangle is opaque, with corner radius itemSpacing.
		int saveCount = canvas.saveLayer(null, maskPaint,
				Canvas.ALL_SAVE_FLAG);
		super.dispatchDraw(canvas);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.saveLayer(null, maskPaint, Canvas.ALL_SAVE_FLAG);
		// The xfermode is cleared so the rectangle is drawn normally into the mask layer, while
		// that layer itself was saved with DST_IN.
		maskPaint.setXfermode(null);
		canvas.drawRoundRect(roundRect, itemSpacing, itemSpacing, maskPaint);
		canvas.restoreToCount(saveCount);
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		if (itemClickListener != null) {
			itemClickListener.onItemClick(this, index);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			roundRect = new RectF(borderWidth, borderWidth, getWidth()
					- borderWidth, getHeight() - borderWidth);
		}
	}

	private float dividerHeight;
}

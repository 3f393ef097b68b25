/*
 * Base for horizontally scrolling column charts: it takes items from a WheelDataSource, lays out
 * one column per item, draws only the columns near the visible window and puts each item's label
 * under its bar, leaving the column itself to drawColumn in subclasses. computeSizes recalculates
 * sizes and the starting scroll offset on every layout, and onDraw shifts the canvas by
 * scrollOffset. Touch drags change scrollOffset directly; on release a FlingScroller animates it
 * back inside the bounds or flings it, and run reposts itself each frame until the scroller stops.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public abstract class HistogramView extends View implements
		OnDataChangedListener, Runnable {
	public HistogramView(Context context) {
		this(context, null);
	}

	public HistogramView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HistogramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Without attrs (the one-argument constructor) every attribute takes its default.
		lineColor = attrs == null ? lineColor : attrs.getAttributeIntValue(null, "linecolor", Color.rgb(
				195, 195, 195));
		paint = new Paint();
		paint.setAntiAlias(true);
		scroller = new FlingScroller(context);
		velocityTracker = VelocityTracker.obtain();
	}

	/**
	 * Caches the item count, 0 with no adapter, then asks for a new layout, which reruns
	 * computeSizes, and a redraw.
	 */
	@Override
	public void onDataChanged() {
		if (adapter != null)
			count = adapter.getItemCount();
		else
			count = 0;
		requestLayout();
		invalidate();
	}

	protected void computeSizes(int w, int h) {
		usableWidth = w - leftMargin - rightMargin - leftPadding - rightPadding;
		usableHeight = h - topMargin - bottomMargin - topPadding;
		columnWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
				getResources().getDisplayMetrics());
		barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		// When the columns overflow, the start offset puts the last bar's right edge at the usable
		// width; e.g. column 70, bar 40, 10 items, usable 300: 700 > 300, so scrollOffset = -(630
		// + 40 - 300) = -370. Because this runs on every layout, a layout pass resets the scroll
		// position.
		if (columnWidth * count > usableWidth) {
			scrollOffset = -(columnWidth * (count - 1) + barWidth - usableWidth);
		} else {
			scrollOffset = 0;
		}
	}

	protected abstract void drawColumn(Canvas canvas, int index, float x);

	public final void setAdapter(WheelDataSource adapter) {
		// Detaching the old adapter's listener stops it from driving this view; onDataChanged runs
		// even for null, so count drops to 0.
		if (this.adapter != null) {
			this.adapter.setListener(null);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.setListener(this);
		}
		onDataChanged();
	}

	protected void drawOverlay(Canvas canvas) {

	}

	protected void prepareDraw() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int h = getHeight();
		final int w = getWidth();

		if (adapter != null) {
			canvas.save();
			canvas.translate(scrollOffset, 0);
			canvas.clipRect(-scrollOffset + leftPadding - 5, 0, -scrollOffset
					+ w - rightPadding + 5, h);

			// Drawing starts one column before the first one scrolled into view and runs three
			// past the screen-width count, so partly visible columns at both edges are drawn;
			// showAll draws every column instead.
			int start = (int) (-scrollOffset / columnWidth) - 1;
			if (start < 0)
				start = 0;
			int range = (int) (w / columnWidth);

			if (showAll) {
				start = 0;
				range = count;
			}

			prepareDraw();

			for (int i = start; i < (start + range + 3) && i < count; i++) {
				final float x = leftMargin + leftPadding + columnWidth * i;
				drawColumn(canvas, i, x);

				paint.setColor(labelColor);
				paint.setTextSize(labelTextSize);

				String label = adapter.getItemLabel(i);
				if (label != null && !"".equals(label)) {
					Rect bounds = new Rect();
					paint.getTextBounds(label, 0, label.length(), bounds);
					// The label is centred under the bar, and subtracting bounds.bottom from its
					// height puts the top of the text labelOffset below the bottom margin line.
					canvas.drawText(label, x + barWidth / 2 - bounds.width() / 2,
							h - bottomMargin + bounds.height() + labelOffset
									- bounds.bottom, paint);
				}
			}

			drawOverlay(canvas);

			canvas.restore();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		computeSizes(right - left, bottom - top);
	}

	private float touchX = -1;
	protected float scrollOffset = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Removing the posted run stops a running fling or snap-back as soon as a new touch
			// starts.
			removeCallbacks(this);
			touchX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float offset = event.getX() - touchX;
			// past either end, only movement back towards the data is allowed
			if (scrollOffset >= getWidth() / 2 ? offset < 0
					: !(scrollOffset <= -count * columnWidth + getWidth() / 2) || offset > 0) {
				scrollOffset += offset;
			}
			touchX = event.getX();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.clear();
			// max is the most negative allowed offset, where the last bar ends at the usable
			// width; it is clamped to 0 when all columns fit, so they then snap back to the start.
			float max = -(columnWidth * (count - 1) + barWidth) + usableWidth;
			if (max > 0)
				max = 0;
			// Outside the range the scroller animates back to the nearest bound; inside it, the
			// release velocity in pixels per second starts a fling limited to max..0.
			if (scrollOffset < max) {
				scroller.startScroll((int) scrollOffset, (int) (max - scrollOffset));
			} else if (scrollOffset > 0) {
				scroller.startScroll((int) scrollOffset, (int) (0 - scrollOffset));
			} else {
				scroller.fling((int) scrollOffset, 0, (int) velocity, 0,
						(int) max, 0, 0);
			}
			post(this);
			break;
		}
		// Every event is consumed so the view keeps getting the MOVE and UP events of its gesture.
		return true;
	}

	protected WheelDataSource adapter;

	protected int count;

	protected float leftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 57,
			getResources().getDisplayMetrics());

	protected float rightPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
			getResources().getDisplayMetrics());

	protected float topPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
			.getDisplayMetrics());

	protected float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
			.getDisplayMetrics());

	protected int lineColor = Color.rgb(195, 195, 195);

	protected float labelTextSize = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

	protected int labelColor = Color.rgb(56, 56, 56);

	protected float labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
			.getDisplayMetrics());

	protected float topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
			.getDisplayMetrics());

	protected float rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
			.getDisplayMetrics());
	
	protected float leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
			.getDisplayMetrics());

	protected float bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
			getResources().getDisplayMetrics());

	protected Paint paint;

	private VelocityTracker velocityTracker;

	private FlingScroller scroller;

	protected float usableWidth;

	protected float usableHeight;

	// pixel width of each column
	protected float columnWidth;

	// pixel width of each bar
	protected float barWidth;

	protected boolean showAll = false;

	@Override
	public void run() {
		// Copies the scroller's position each frame and reposts itself until computeScrollOffset
		// reports the scroll has finished.
		boolean scrolling = scroller.computeScrollOffset();
		scrollOffset = scroller.getCurrX();
		invalidate();
		if (scrolling) {
			post(this);
		}
	}
}

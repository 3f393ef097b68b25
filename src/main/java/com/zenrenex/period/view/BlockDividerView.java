/*
 * Scrolls a vertical stack of three children: child 1 first, child 2 below it and child 0 below
 * both, all shifted by one offset. Drags add to the offset; a release starts a FlingScroller fling
 * that this view steps by reposting itself as a Runnable. Every change calls requestLayout, so
 * onLayout clamps the offset and places the children. Clicking child 2 toggles an expanded state
 * and notifies both listeners. At least three children are needed, and onMeasure sets the lower
 * bound before layout uses it.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;

public class BlockDividerView extends FrameLayout implements View.OnClickListener,
		Runnable {
	/**
	 * The upper bound stays 0, so the content never moves below its resting place.
	 */
	private int maxOffset = 0;
	/**
	 * Set in onMeasure to minus the amount by which the content is taller than this view.
	 */
	private int minOffset;
	private float touchY;
	/**
	 * Vertical shift of the content in pixels: 0 at rest, negative when scrolled up.
	 */
	private float offsetY = 0;

	private FlingScroller scroller;
	private VelocityTracker velocityTracker;

	private View middleView;
	private View bottomView;
	private View topView;

	private boolean expanded = false;
	/**
	 * When false, the middle and bottom views stay pinned from the top edge and only the top view
	 * follows offsetY.
	 */
	private boolean atTop = true;
	private OnViewActionListener listener = null;
	private LoadCallback toggleListener = null;

	public void setListener(OnViewActionListener listener) {
		this.listener = listener;
	}

	public void setToggleListener(LoadCallback toggleListener) {
		this.toggleListener = toggleListener;
	}

	public BlockDividerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new FlingScroller(context);
		velocityTracker = VelocityTracker.obtain();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running fling, so the drag moves the content.
			removeCallbacks(this);
			touchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offsetY += event.getY() - touchY;
			touchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			touchY = 0;
			// Velocity is in pixels per second; clearing the tracker afterwards starts the next
			// gesture fresh.
			velocityTracker.computeCurrentVelocity(1000);
			float velocityY = velocityTracker.getYVelocity();
			velocityTracker.clear();
			Log.d("llll", "beginY=" + offsetY + " v=" + velocityY + " minBeginY="
					+ minOffset + " maxBeginY=" + maxOffset);
			// The fling starts from the current offset and is bounded by the same limits that
			// onLayout clamps to.
			scroller.fling(0, (int) offsetY, 0, (int) velocityY, 0, minOffset,
					maxOffset);
			post(this);
			break;
		}

		requestLayout();

		// Children still get the event, so the bottom view's click fires, but returning true keeps
		// the rest of the gesture coming to this view.
		super.dispatchTouchEvent(event);
		return true;
	}

	@Override
	public void onClick(View v) {
		toggle();
	}

	/**
	 * Both listeners must be set before the bottom view is clicked. On expanding, a middle view
	 * that is still partly visible sends the content back to offset 0; a middle view already
	 * scrolled off pins the middle and bottom views instead.
	 */
	private void toggle() {
		if (expanded) {
			expanded = false;
			atTop = true;
			toggleListener.onFinish();
			listener.onToggle(true, bottomView);
		} else {
			expanded = true;
			toggleListener.onPrepare();
			listener.onToggle(false, bottomView);
			if (middleView.getMeasuredHeight() + offsetY > 0) {
				offsetY = 0;
				atTop = true;
			} else {
				atTop = false;
			}
		}
		requestLayout();
	}

	public void collapse() {
		if (expanded) {
			toggle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Log.d("llll", "onFinishInflate");
		middleView = getChildAt(1);
		bottomView = getChildAt(2);
		topView = getChildAt(0);

		bottomView.setOnClickListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Children are placed in this view's own coordinates.
		right -= left;
		left = 0;
		// With minOffset -600, a fling that overshoots to -650 is held at -600.
		if (offsetY > maxOffset) {
			offsetY = maxOffset;
		} else if (offsetY < minOffset) {
			offsetY = minOffset;
		}
		// Reaching offset 0 puts the middle and bottom views back into scrolling with the content.
		if ((int) offsetY == 0) {
			atTop = true;
		}

		int middleHeight = middleView.getMeasuredHeight();
		int base;
		if (atTop) {
			middleView.layout(left, (int) offsetY, right, (int) offsetY
					+ middleHeight);
			// Once the middle view has scrolled fully off, the bottom view sticks at the top edge
			// instead of following it.
			if ((int) offsetY + middleHeight <= 0) {
				bottomView.layout(left, 0, right, 0
						+ bottomView.getMeasuredHeight());
				base = (int) offsetY + middleHeight;
			} else {
				bottomView.layout(left, (int) offsetY + middleHeight, right,
						(int) offsetY + middleHeight
								+ bottomView.getMeasuredHeight());
				base = (int) offsetY + middleHeight;
			}
		} else {
			middleView.layout(left, 0, right, 0 + middleHeight);
			base = (int) offsetY + middleHeight;
			bottomView.layout(left, middleHeight, right, middleHeight
					+ bottomView.getMeasuredHeight());
		}

		// The top view sits where a scrolled bottom view would end: offsetY -200, middle 300 and
		// bottom 100 put it at 200.
		base += bottomView.getMeasuredHeight();
		topView.layout(left, base, right, base + topView.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Unbounded height lets the top view report its full content height, which minOffset
		// needs.
		topView.measure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Middle 300, bottom 100, top 1000 and a view height of 800 give minOffset -600, so the
		// content can scroll up 600 pixels.
		minOffset = -(middleView.getMeasuredHeight()
				+ bottomView.getMeasuredHeight()
				+ topView.getMeasuredHeight() - getMeasuredHeight());
	}

	@Override
	public void run() {
		// Each step copies the scroller's position into offsetY and reposts itself until the fling
		// ends; onLayout then clamps the value.
		boolean more = scroller.computeScrollOffset();
		offsetY = scroller.getCurrY();
		Log.d("llll", "scroll beginY=" + offsetY + " more=" + more);
		requestLayout();
		if (more) {
			post(this);
		}
	}

}

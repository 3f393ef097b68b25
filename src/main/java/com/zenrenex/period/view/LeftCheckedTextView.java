/*
 * A TextView that works as a Checkable row with a check indicator drawn at its left: the checked
 * flag adds state_checked to the view's drawable state, which is passed on to the indicator
 * drawable so its picture follows that state.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Checkable;
import android.widget.TextView;

import com.zenrenex.period.DrawableIds;

public class LeftCheckedTextView extends TextView implements Checkable {
	private static final int[] CHECKED_STATE = new int[] { android.R.attr.state_checked };

	private boolean checked;

	private Drawable checkDrawable;

	private float drawableGap;

	private int drawableOffset;

	public LeftCheckedTextView(Context context) {
		this(context, null);
	}

	public LeftCheckedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LeftCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		checkDrawable = context.getResources().getDrawable(
				DrawableIds.checkIndicator);
		setMinHeight(checkDrawable.getIntrinsicHeight());
		drawableGap = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources()
						.getDisplayMetrics());
		drawableOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
						.getDisplayMetrics());
		// Left padding grows by offset plus indicator width plus gap, so the text starts to the
		// right of the indicator drawn in onDraw.
		setPadding(
				(int) (getPaddingLeft() + drawableGap
						+ checkDrawable.getIntrinsicWidth() + drawableOffset),
				getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// checkDrawable is null until the constructor assigns it after super returns, so state
		// changes before then are skipped.
		if (checkDrawable != null) {
			final int[] myDrawableState = getDrawableState();
			checkDrawable.setState(myDrawableState);
			invalidate();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so state_checked can be merged into the array without
		// overflowing it.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE);
		}
		return drawableState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (checkDrawable != null) {
			final int indicatorHeight = checkDrawable.getIntrinsicHeight();
			// The indicator is centred vertically and sits drawableOffset from the left edge,
			// inside the enlarged padding.
			final int top = (getHeight() - indicatorHeight) / 2;
			checkDrawable.setBounds(drawableOffset, top, drawableOffset
					+ checkDrawable.getIntrinsicWidth(), top + indicatorHeight);
			checkDrawable.draw(canvas);
		}
	}

	@Override
	public void setChecked(final boolean checked) {
		// refreshDrawableState runs only on a real change, and leads through drawableStateChanged
		// to the indicator's new state and a redraw.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}

	}

	@Override
	public void toggle() {
		setChecked(!checked);

	}
}

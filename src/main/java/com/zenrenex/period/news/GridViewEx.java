/*
 * Lets a grid show all of its rows when placed inside a scrolling parent, by measuring its own
 * height without a limit.
 */
package com.zenrenex.period.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewEx extends GridView {

	public GridViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewEx(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with a huge AT_MOST height so every row is laid out.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Shifting by two keeps the size within the 30 bits that MeasureSpec leaves beside its two
		// mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

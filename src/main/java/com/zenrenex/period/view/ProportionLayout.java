/*
 * A FrameLayout that measures its children as FrameLayout does, but whose onLayout does nothing,
 * so it never positions its children.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProportionLayout extends FrameLayout {

	public ProportionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProportionLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Neither super.onLayout nor layout() on any child is called here.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

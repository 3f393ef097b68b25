/*
 * Flipper with exactly three pages, added in order, so indexes 0, 1 and 2 select the first, second
 * and third.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

public class PageFlipper extends ViewFlipper
{
	public PageFlipper(Context context, View page1, View page2, View page3)
	{
		super(context);
		addView(page1);
		addView(page2);
		addView(page3);
	}
	
	protected void setDisplayedPage(int index)
	{
		setDisplayedChild(index);
	}
}

/*
 * Grid view that measures its full content height instead of a limited one, so every row is laid
 * out at once.
 */
package com.zenrenex.period.members;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewEx extends GridView{
	public GridViewEx(Context context){
		super(context);
	}
	public GridViewEx(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public GridViewEx(Context context, AttributeSet set, int defStyle){
		super(context, set, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	    // A MeasureSpec keeps its mode in the top two bits, and Integer.MAX_VALUE >> 2 is a very
	    // large size that fits below those bits for AT_MOST.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

/*
 * A TextView that records the resource ids of its text colour and background from the layout
 * attributes and, when applySkin sees a different skin package, reloads them through its
 * skin-aware resources.
 */
package com.zenrenex.period.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public class SkinTextView extends TextView implements Skinnable {

	private int textColorResId = 0;
	private int backgroundResId = 0;
	private int textResId = 0;
	
	private String appliedSkin;
	
	/**
	 * Order matters: obtainStyledAttributes indexes results by position in this array, so 1 is
	 * textColor, 2 is background and 3 is text, while textSize at 0 is read by no case.
	 */
	private static int[] ATTRS = new int[] { 
		android.R.attr.textSize,
		android.R.attr.textColor,
		android.R.attr.background,
		android.R.attr.text };
	
	public SkinTextView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		loadAttributes(context, attrs, 0);
	}

	public SkinTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs, defStyle);
	}

	private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
		appliedSkin = ((SkinManager) getContext().getApplicationContext()).packageName;
		TypedArray array = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
		int n = array.getIndexCount();
		for (int i = 0; i < n; i++){
			int attr = array.getIndex(i);
			
			switch (attr){
			case 1:
				textColorResId = array.getResourceId(attr, 0);
				break;
			case 2:
				backgroundResId = array.getResourceId(attr, 0);
				break;
			case 3:
				textResId = array.getResourceId(attr, 0);
				break;
			}
			
		}
		array.recycle();
	}

	@Override
	public final void applySkin() {
		// The check compares references, so it passes only when the manager's packageName is not
		// the same String object as the one recorded. An id of 0 means the attribute was absent or
		// not a resource reference and is left alone.
		if (appliedSkin != ((SkinManager) getContext().getApplicationContext()).packageName){
			appliedSkin = ((SkinManager) getContext().getApplicationContext()).packageName;
			if (textColorResId != 0){
				setTextColor(getResources().getColor(textColorResId));
			}
			
			if (backgroundResId != 0){
				SkinManager.setBackgroundWithPadding(this, getResources().getDrawable(backgroundResId));
			}
		}
	}

	@Override
	public void setBackgroundResource(int resid){
		// Keeps backgroundResId in step with runtime changes, so a later applySkin reloads this
		// background rather than the layout one.
		backgroundResId = resid;
		super.setBackgroundResource(resid);
	}
	
}

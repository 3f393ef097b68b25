/*
 * Centered popup titled with the given date text. It offers three repeat choices that report 1, 2
 * or 4 to the listener, plus a cancel button. Every click handled here, cancel included, closes
 * the popup.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.ViewIds;

public final class RepeatOptionsPopup extends PopupDialog implements View.OnClickListener
{
	private OnOptionSelectedListener listener;
	public RepeatOptionsPopup(Context context, String date, OnOptionSelectedListener listener)
	{
		super(context, 0.0F, StyleRes.centerPopup, Gravity.CENTER);
		this.listener = listener;
		
		LayoutInflater inflater = LayoutInflater.from(context);
	    // Inflating against a FrameLayout without attaching lets the layout root's attributes be
	    // turned into FrameLayout parameters.
	    View content = inflater.inflate(LayoutIds.repeatOptionsPopup, new FrameLayout(context), false);
	    content.findViewById(ViewIds.repeatOptionOne).setOnClickListener(this);
	    content.findViewById(ViewIds.repeatOptionTwo).setOnClickListener(this);
	    content.findViewById(ViewIds.repeatOptionFour).setOnClickListener(this);
	    content.findViewById(ViewIds.repeatCancel).setOnClickListener(this);
	    ((TextView)(content.findViewById(ViewIds.repeatTitle))).setText(date);
	    // Width wraps the content instead of filling the screen.
	    this.setCanceledOnTouchOutside(true);
	    this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
	    this.setContentView(content);
	}

	@Override
	public final void onClick(View v)
	{
		int id = v.getId();
	    // Each option view maps to a count of 1, 2 or 4.
	    if (id == ViewIds.repeatOptionOne){
	    	this.listener.onOptionSelected(1);
	    }else if(id == ViewIds.repeatOptionTwo){
	    	this.listener.onOptionSelected(2);
	    }else if (id == ViewIds.repeatOptionFour){
	    	this.listener.onOptionSelected(4);
	    }else if (id == ViewIds.repeatCancel){
	    	
	    }
	    // Reached for every clicked view, so cancel only dismisses and never calls the listener.
	    this.dismiss();
	}
}

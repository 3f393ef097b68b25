/*
 * Centered message popup with one or two buttons; the message and button texts are string resource
 * ids. A click reports the button's index to the listener and then dismisses the popup. The
 * four-argument constructor hides the second button, so it can report only index 0.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.ViewIds;

public final class TwoChoicePopup extends PopupDialog implements View.OnClickListener
{
	/**
	 * Must be non-null, because onClick calls it without a check.
	 */
	private TwoChoiceListener listener;
	
	public TwoChoicePopup(Context context, int contentResId, int ButtonAtextId, int buttonBtextId, TwoChoiceListener listener)
	{
		super(context, 0.0F, StyleRes.popup_dialog, Gravity.CENTER);
		
		this.listener = listener;
		
		ViewGroup root = new FrameLayout(context);
		View contentView = LayoutInflater.from(context).inflate(LayoutIds.two_choice_popup, root, false);
		TextView content = (TextView)contentView.findViewById(ViewIds.content_text);
		Button buttonA = (Button)contentView.findViewById(ViewIds.choice_button_first);
		Button buttonB = (Button)contentView.findViewById(ViewIds.choice_button_second);
		
		buttonA.setOnClickListener(this);
		buttonB.setOnClickListener(this);
		
		// These are resource ids, so the int overloads of setText look up the strings.
		buttonA.setText(ButtonAtextId);
		buttonB.setText(buttonBtextId);
		content.setText(contentResId);
		
		// The width wraps the content.
		setWidth(LayoutParams.WRAP_CONTENT);
		setContentView(contentView);
	}
	
	public TwoChoicePopup(Context context, int contentResId, int ButtonAtextId, TwoChoiceListener listener)
	{
		super(context, 0.0F, StyleRes.popup_dialog, Gravity.CENTER);
		
		this.listener = listener;
		
		ViewGroup root = new FrameLayout(context);
		View contentView = LayoutInflater.from(context).inflate(LayoutIds.two_choice_popup, root, false);
		TextView content = (TextView)contentView.findViewById(ViewIds.content_text);
		Button buttonA = (Button)contentView.findViewById(ViewIds.choice_button_first);
		Button buttonB = (Button)contentView.findViewById(ViewIds.choice_button_second);
		
		buttonA.setOnClickListener(this);
		buttonB.setOnClickListener(this);
		
		buttonA.setText(ButtonAtextId);
		// GONE hides the second button and also removes it from the layout, so the popup shows a
		// single choice.
		buttonB.setVisibility(View.GONE);
		content.setText(contentResId);
		
		setWidth(LayoutParams.WRAP_CONTENT);
		setContentView(contentView);
	}
	
	
	@Override
	public final void onClick(View v)
	{
		// The listener runs before dismiss, so it can still use the popup. A click whose id
		// matches neither button only dismisses.
		int id = v.getId();
		if(id == ViewIds.choice_button_first)
		{
			listener.onChoice(this, 0);
			
		}else if(id == ViewIds.choice_button_second)
		{
			listener.onChoice(this, 1);
			
		}
		
		dismiss();
	}
	
}

/*
 * Centered popup with three buttons. A click reports that button's index, 0, 1 or 2, to the
 * listener together with the popup, and then dismisses the popup.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.ViewIds;

public final class ThreeChoicePopup extends PopupDialog implements View.OnClickListener
{
	/**
	 * Must be non-null, because onClick calls it without a check.
	 */
	private ThreeChoiceListener listener;
	
	public ThreeChoicePopup(Context context, ThreeChoiceListener listener)
	{
		super(context, 0.0F, StyleRes.popup_dialog, Gravity.CENTER);
		
		this.listener = listener;
		
		ViewGroup root = new FrameLayout(context);
		View contentView = LayoutInflater.from(context).inflate(LayoutIds.three_choice_popup, root, false);
		View buttonA = contentView.findViewById(ViewIds.three_choice_button_first);
		View buttonB = contentView.findViewById(ViewIds.choice_button_second);
		View buttonC = contentView.findViewById(ViewIds.choice_button_third);
		
		
		buttonA.setOnClickListener(this);
		buttonB.setOnClickListener(this);
		buttonC.setOnClickListener(this);
		
		
		// The width wraps the content instead of taking a fixed or full size.
		setWidth(LayoutParams.WRAP_CONTENT);
		setContentView(contentView);
	}
	

	
	@Override
	public final void onClick(View v)
	{
		// Buttons are matched by id. A click from any other view still dismisses the popup but
		// does not call the listener. The listener runs before dismiss, so it can still use the
		// popup.
		int id = v.getId();
		if(id == ViewIds.three_choice_button_first)
		{
			listener.onChoice(this, 0);
			
		}else if(id == ViewIds.choice_button_second)
		{
			listener.onChoice(this, 1);
			
		}else if(id == ViewIds.choice_button_third)
		{
			listener.onChoice(this, 2);
			
		}
		
		dismiss();
	}
}

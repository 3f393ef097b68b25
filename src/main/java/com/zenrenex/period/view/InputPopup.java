/*
 * Centered popup with a text field, a cancel button and a submit button. Both buttons dismiss it,
 * and submit first hands the field's text to the listener.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.ViewIds;

public final class InputPopup extends PopupDialog implements View.OnClickListener
{
	private EditText inputField;
	/**
	 * Must be non-null, because a submit click calls it without a check.
	 */
	private InputListener listener;
	
	public InputPopup(Context context, InputListener listener)
	{
		super(context, StyleRes.popup_dialog, Gravity.CENTER);
		ViewGroup root = new FrameLayout(context);
		View contentView = LayoutInflater.from(context).inflate(LayoutIds.input_popup, root, false);
		contentView.findViewById(ViewIds.input_cancel_button).setOnClickListener(this);
		contentView.findViewById(ViewIds.input_submit_button).setOnClickListener(this);
		inputField = (EditText)contentView.findViewById(ViewIds.input_field);
		this.listener = listener;
		
		setContentView(contentView);
	}
	
	@Override
	public final void onClick(View v)
	{
		// The text is read before dismiss, so the listener gets what was typed. Any other click,
		// including cancel, only dismisses.
		if(v.getId() == ViewIds.input_submit_button)
		{
			listener.onInputSubmitted(inputField.getText().toString());
		}
		
		dismiss();
	}
}

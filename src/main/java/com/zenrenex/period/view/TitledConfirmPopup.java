/*
 * Base for popups with a title, a confirm button, a cancel button and a slot for a subclass's own
 * view. A subclass supplies the title and passes its view to setContentView, which puts it in the
 * slot and shows the whole layout. Confirm calls onConfirm, which dismisses unless
 * disableAutoDismiss was called, and cancel always dismisses.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

public abstract class TitledConfirmPopup extends PopupDialog implements View.OnClickListener
{
	private View contentView;
	
	private ImageButton confirmButton, cancelButton;
	
	private FrameLayout contentContainer;
	
	private TextView titleView;
	
	private boolean autoDismiss;
	
	public TitledConfirmPopup(Context context)
	{
		super(context);
		
		contentView = LayoutInflater.from(context).inflate(LayoutIds.titled_confirm_popup, null);
		
		confirmButton = (ImageButton)contentView.findViewById(ViewIds.confirm_button);
		cancelButton = (ImageButton)contentView.findViewById(ViewIds.cancel_button);
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		contentContainer = (FrameLayout)contentView.findViewById(ViewIds.content_container);
		
		titleView = (TextView)contentView.findViewById(ViewIds.title_text);
		// getTitle runs inside this constructor, before subclass fields are initialized, so
		// overrides must not rely on them.
		titleView.setText(getTitle());
		
		autoDismiss = true;
	}
	
	/**
	 * An override should call super to keep the auto-dismiss step.
	 */
	protected void onConfirm()
	{
		if(autoDismiss)
		{
			dismiss();
		}
	}
	
	@Override
	public final void setContentView(View view)
	{
		// Each call adds another child to the container, so a second call shows both views.
		contentContainer.addView(view);
		super.setContentView(contentView);
	}
	
	public final void setTitle(String title)
	{
		titleView.setText(title);
	}
	
	protected abstract String getTitle();
	
	public final void disableAutoDismiss()
	{
		autoDismiss = false;
	}
	
	@Override
	public void onClick(View v)
	{
		if(v == confirmButton)
		{
			onConfirm();
			
		}else if(v == cancelButton)
		{
			dismiss();
		}
	}
}

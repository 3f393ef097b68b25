/*
 * Centered popup whose two radio buttons act as one exclusive choice. Tapping a row checks its
 * button and the checked-change handler clears the other. The confirm button reports 0 for the
 * first button or 1 otherwise, then closes.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.ViewIds;

public final class ToggleChoicePopup extends PopupDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

	private RadioButton firstButton;
	private RadioButton secondButton;
	private OnToggleSelectedListener listener;
	
	public ToggleChoicePopup(Context context, OnToggleSelectedListener listener)
	{
		super(context, StyleRes.centerPopup, Gravity.CENTER);
		LayoutInflater inflater = LayoutInflater.from(context);
		View content = inflater.inflate(LayoutIds.toggleChoicePopup, null);
		this.firstButton = (RadioButton) content.findViewById(ViewIds.toggleFirstRadio);
		this.secondButton = (RadioButton) content.findViewById(ViewIds.toggleSecondRadio);
		// Exclusivity is kept by onCheckedChanged here, not by the layout.
		firstButton.setOnCheckedChangeListener(this);
		secondButton.setOnCheckedChangeListener(this);
		content.findViewById(ViewIds.toggleConfirm).setOnClickListener(this);
		// Whole rows are clickable, so tapping a label selects its button.
		content.findViewById(ViewIds.toggleFirstRow).setOnClickListener(this);
		content.findViewById(ViewIds.toggleSecondRow).setOnClickListener(this);
		this.listener = listener;
		this.setContentView(content);
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// keep the two radio buttons mutually exclusive
		if (isChecked)
		{
			if(this.firstButton == buttonView)
			{
				this.secondButton.setChecked(false);
			}
			else
			{
				this.firstButton.setChecked(false);
			}
		}
	}

	@Override
	public final void onClick(View v)
	{
		int id = v.getId();
		if (id == ViewIds.toggleConfirm)
		{
			if (this.firstButton.isChecked())
			{
				this.listener.onToggleSelected(0);
			}
			else
			{
				// Index 1 is also reported when neither button is checked.
				this.listener.onToggleSelected(1);
			}
			this.dismiss();
		}
		else if (id == ViewIds.toggleFirstRow)
		{
			// The checked-change callback fires only when a state flips, so the other button is
			// also cleared explicitly.
			this.firstButton.setChecked(true);
			this.secondButton.setChecked(false);
		}
		else if (id == ViewIds.toggleSecondRow)
		{
			this.firstButton.setChecked(false);
			this.secondButton.setChecked(true);
		}
	}
}

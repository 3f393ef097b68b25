package com.zenrenex.period.weight;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{
	final SetItemValueActivity activity;
	
	ConfirmClickListener(SetItemValueActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if(this.activity.useBigWheel)
		{			
			// A text of "0" means nothing is set yet, so the picker starts at initValue. Any other
			// text is parsed with Integer.parseInt, which throws NumberFormatException if the text
			// is not a whole number.
			if ("0".equals(this.activity.valueView.getText().toString()))
			{
				this.activity.bigWheel.setValue(this.activity.initValue);
			}
			else
			{
				this.activity.bigWheel.setValue(Integer.parseInt(this.activity.valueView.getText().toString()));
			}
			this.activity.bigWheel.show(this.activity);
		}
		else
		{
			if ("0".equals(this.activity.valueView.getText().toString()))
			{
				this.activity.wheelView.setValue(this.activity.initValue);
			}
			else
			{
				this.activity.wheelView.setValue(Integer.parseInt(this.activity.valueView.getText().toString()));
			}

			this.activity.wheelView.show(this.activity);
		}
	}
}

/*
 * Copies each range change from an OnRangeChangedListener source into the activity's valueView as
 * decimal text. ConfirmClickListener parses that same text to reseed a picker.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.OnRangeChangedListener;

final class PickerValueTextListener implements OnRangeChangedListener
{
	final SetItemValueActivity activity;
	
	PickerValueTextListener(SetItemValueActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onRangeChanged(int value)
	{
		this.activity.valueView.setText("" + value);
	}
}

/*
 * Shows each value picked on a NumberPickerListener source as decimal text in the activity's
 * valueView, which ConfirmClickListener later reads back.
 */
package com.zenrenex.period.weight;

final class IntValueTextListener implements NumberPickerListener
{
	final SetItemValueActivity activity;
	
	IntValueTextListener(SetItemValueActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onValueSelected(int value)
	{
		this.activity.valueView.setText("" + value);
	}
}

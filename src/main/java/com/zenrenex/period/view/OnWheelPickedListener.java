/*
 * Callback receiving the WheelPickerPopup and its selected index on confirm.
 */
package com.zenrenex.period.view;

public abstract interface OnWheelPickedListener
{
	public abstract void onPicked(WheelPickerPopup wheel, int item);
}

package com.zenrenex.period.view;

/**
 * Receives the popup that fired and the picked item.
 */
public abstract interface OnWheelPickedListener
{
	public abstract void onWheelPicked(WheelPickerPopup wheel, int item);
}

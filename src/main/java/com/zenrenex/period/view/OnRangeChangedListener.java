/*
 * Callback receiving the chosen value; RangeWheelPopup passes min plus the wheel index.
 */
package com.zenrenex.period.view;

public abstract interface OnRangeChangedListener
{
	public abstract void onRangeChanged(int count);
}

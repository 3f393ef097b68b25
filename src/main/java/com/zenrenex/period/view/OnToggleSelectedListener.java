/*
 * Callback receiving the chosen index; ToggleChoicePopup passes 0 or 1.
 */
package com.zenrenex.period.view;

public abstract interface OnToggleSelectedListener
{
	public abstract void onToggleSelected(int index);
}

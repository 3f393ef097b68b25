/*
 * Callback receiving the chosen option; RepeatOptionsPopup passes 1, 2 or 4.
 */
package com.zenrenex.period.view;

public abstract interface OnOptionSelectedListener
{
	public abstract void onOptionSelected(int option);
}

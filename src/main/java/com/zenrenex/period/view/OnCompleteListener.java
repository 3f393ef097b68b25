/*
 * Callback with no arguments, fired when something completes.
 */
package com.zenrenex.period.view;

public abstract interface OnCompleteListener
{
	public abstract void onComplete();
}

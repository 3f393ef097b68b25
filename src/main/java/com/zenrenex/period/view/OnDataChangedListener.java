/*
 * Callback that WheelDataSource.notifyChanged invokes when its listener is set.
 */
package com.zenrenex.period.view;

public abstract interface OnDataChangedListener
{
	public abstract void onDataChanged();
}

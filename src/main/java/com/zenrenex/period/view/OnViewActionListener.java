/*
 * Callback receiving a boolean action flag and the view it concerns.
 */
package com.zenrenex.period.view;

import android.view.View;

public interface OnViewActionListener
{
	public abstract void onToggle(boolean action, View view);
}

/*
 * Two callbacks with no arguments, one for showing and one for hiding.
 */
package com.zenrenex.period.view;

public interface VisibilityListener
{
	public void onShow();
	public void onHide();
}

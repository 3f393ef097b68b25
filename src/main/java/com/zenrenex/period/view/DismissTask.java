/*
 * Runnable that dismisses the popup it was given when it runs.
 */
package com.zenrenex.period.view;

final class DismissTask implements Runnable
{
	DismissTask(AutoDismissPopup popup)
	{
		this.popup = popup;
	}
	
	final AutoDismissPopup popup;
	
	@Override
	public final void run()
	{
		popup.dismiss();
	}
}

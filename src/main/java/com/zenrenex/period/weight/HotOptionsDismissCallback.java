/*
 * Dismisses the hot information popup when the panel reports it closed, using the PopupDialog
 * supplied at construction.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.PopupDialog;

final class HotOptionsDismissCallback implements CloseCallback
{
	final HotOptionsListener parent;

	@Override
	public final void onClosed()
	{
		popup.dismiss();
	}

	HotOptionsDismissCallback(HotOptionsListener hotoptionslistener, PopupDialog popupdialog)
	{
		parent = hotoptionslistener;
		popup = popupdialog;
	}

	private final PopupDialog popup;
}

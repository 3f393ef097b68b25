/*
 * Dismisses the HotExtraOptionsListener popup when the panel reports it closed, through the
 * PopupDialog passed in at construction.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.PopupDialog;

final class HotExtraOptionsDismissCallback implements CloseCallback
{
	final HotExtraOptionsListener parent;

	@Override
	public final void onClosed()
	{
		popup.dismiss();
	}

	HotExtraOptionsDismissCallback(HotExtraOptionsListener hotextraoptionslistener, PopupDialog popupdialog)
	{
		parent = hotextraoptionslistener;
		popup = popupdialog;
	}

	private final PopupDialog popup;
}

/*
 * Dismisses the fat information popup when the panel reports it closed, using the PopupDialog
 * supplied at construction.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.PopupDialog;

final class FatOptionsDismissCallback implements CloseCallback
{
	final FatOptionsListener parent;

	@Override
	public final void onClosed()
	{
		popup.dismiss();
	}

	FatOptionsDismissCallback(FatOptionsListener fatoptionslistener, PopupDialog popupdialog)
	{
		parent = fatoptionslistener;
		popup = popupdialog;
	}

	private final PopupDialog popup;
}

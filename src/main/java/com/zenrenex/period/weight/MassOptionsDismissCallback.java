/*
 * Dismisses the mass information popup when the panel reports it closed, using the PopupDialog
 * supplied at construction.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.PopupDialog;

final class MassOptionsDismissCallback implements CloseCallback
{
	final MassOptionsListener parent;

	@Override
	public final void onClosed()
	{
		popup.dismiss();
	}

	MassOptionsDismissCallback(MassOptionsListener massoptionslistener, PopupDialog popupdialog)
	{
		parent = massoptionslistener;
		popup = popupdialog;
	}

	private final PopupDialog popup;
}

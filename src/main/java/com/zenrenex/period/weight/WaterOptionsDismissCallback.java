/*
 * Dismisses the water information popup when the panel reports it closed, using the PopupDialog
 * supplied at construction.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.PopupDialog;

final class WaterOptionsDismissCallback implements CloseCallback
{
	final WaterOptionsListener parent;

	@Override
	public final void onClosed()
	{
		popup.dismiss();
	}

	WaterOptionsDismissCallback(WaterOptionsListener wateroptionslistener, PopupDialog popupdialog)
	{
		parent = wateroptionslistener;
		popup = popupdialog;
	}

	private final PopupDialog popup;
}

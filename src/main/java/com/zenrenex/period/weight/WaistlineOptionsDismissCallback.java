/*
 * Dismisses the waistline information popup when the panel reports it closed, using the
 * PopupDialog passed to the constructor.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.PopupDialog;

final class WaistlineOptionsDismissCallback implements CloseCallback
{
	final WaistlineOptionsListener parent;

	@Override
	public final void onClosed()
	{
		popup.dismiss();
	}

	WaistlineOptionsDismissCallback(WaistlineOptionsListener waistlineoptionslistener, PopupDialog popupdialog)
	{
		parent = waistlineoptionslistener;
		popup = popupdialog;
	}

	private final PopupDialog popup;
}

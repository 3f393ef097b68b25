/*
 * Dismisses the hipline information popup when the panel reports it closed, using the PopupDialog
 * passed to the constructor.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.PopupDialog;

final class HiplineOptionsDismissCallback implements CloseCallback
{
	final HiplineOptionsListener parent;

	@Override
	public final void onClosed()
	{
		popup.dismiss();
	}

	HiplineOptionsDismissCallback(HiplineOptionsListener hiplineoptionslistener, PopupDialog popupdialog)
	{
		parent = hiplineoptionslistener;
		popup = popupdialog;
	}

	private final PopupDialog popup;
}

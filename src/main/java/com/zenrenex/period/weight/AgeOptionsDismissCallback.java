/*
 * Dismisses the age information popup: onClosed, called through the panel's close listener,
 * dismisses the PopupDialog given at construction.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.PopupDialog;

final class AgeOptionsDismissCallback implements CloseCallback
{
	final AgeOptionsListener parent;

	@Override
	public final void onClosed()
	{
		popup.dismiss();
	}

	AgeOptionsDismissCallback(AgeOptionsListener ageoptionslistener, PopupDialog popupdialog)
	{
		parent = ageoptionslistener;
		popup = popupdialog;
	}

	private final PopupDialog popup;
}

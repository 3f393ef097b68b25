/*
 * Close callback that dismisses the popup hosting the chart info panel; ChartOptionsClickListener
 * passes that popup in when it builds the panel.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.PopupDialog;

final class ChartOptionsDismissListener implements CloseCallback {
	final ChartOptionsClickListener outer;
	private final PopupDialog dialog;

	ChartOptionsDismissListener(final ChartOptionsClickListener outer,
			final PopupDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClosed() {
		dialog.dismiss();
	}
}

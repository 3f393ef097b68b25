/*
 * Close callback that dismisses the popup hosting the goal info panel; GoalOptionsClickListener
 * passes that popup in when it builds the panel.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.PopupDialog;

final class GoalOptionsDismissListener implements CloseCallback {
	final GoalOptionsClickListener outer;
	private final PopupDialog dialog;

	GoalOptionsDismissListener(final GoalOptionsClickListener outer,
			final PopupDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClosed() {
		dialog.dismiss();
	}
}

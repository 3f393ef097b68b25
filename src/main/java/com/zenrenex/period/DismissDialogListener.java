/*
 * Dialog button handler bound to the reset-password screen whose click takes no action of its own.
 */
package com.zenrenex.period;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final ResetPasswordActivity activity;

	DismissDialogListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * After the reset-email dialog is confirmed, marks the reset button as sent and shows a button
 * prompting the user to check the mailbox named after the address's mail domain.
 */
package com.zenrenex.period;

import android.content.DialogInterface;
import android.view.View;

final class ResetPasswordHintListener implements DialogInterface.OnClickListener {
	final ResetPasswordActivity activity;

	ResetPasswordHintListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.resetButton.setText(StringIds.resetPasswordSent);
		String email = this.activity.emailInput.getText()
				.toString();
		String format = this.activity.getString(StringIds.resetPasswordCheckMailFormat);
		// Mail provider: the part of the domain between "@" and the first "."
		String mailType = "";
		int mailBoundry = email.indexOf("@");
		// Without "@", or without a "." after it, mailType stays empty and the format receives an
		// empty name.
		if (mailBoundry != -1) {
			email = email.substring(mailBoundry + 1);
			mailBoundry = email.indexOf(".");
			if (mailBoundry != -1) {
				// toUpperCase uses the default locale.
				mailType = email.substring(0, mailBoundry).toUpperCase();
			}
		}
		// The resource string must hold one placeholder for the mail name.
		String hint = String.format(format, new Object[]{mailType});
		this.activity.openMailButton
				.setVisibility(View.VISIBLE);
		this.activity.openMailButton
				.setText(hint);
	}
}

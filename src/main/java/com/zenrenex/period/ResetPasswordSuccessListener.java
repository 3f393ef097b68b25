/*
 * On confirming the reset-success dialog, returns to the registration info screen and closes the
 * reset screen with an OK result.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ResetPasswordSuccessListener implements DialogInterface.OnClickListener {
	final ResetPasswordActivity activity;

	ResetPasswordSuccessListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int buttonId) {
		Intent intent = new Intent(this.activity,
				RegisterInfoActivity.class);
		// With CLEAR_TOP, an existing RegisterInfoActivity in the task is brought forward and the
		// activities above it are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);
		// The result is set before finish so the caller receives RESULT_OK.
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}

/*
 * Closes the activity's feedback-type tip dialog when clicked and clears its reference, leaving
 * feedbackType unchanged.
 */
package com.zenrenex.period.chat;

import android.view.View;

final class DismissTipListener implements View.OnClickListener {
	private final WxfActivity activity;
	DismissTipListener(WxfActivity wxfActivity) {
		activity = wxfActivity;
	}

	public final void onClick(View v) {
		activity.tipDialog.dismiss();
		activity.tipDialog = null;
	}
}

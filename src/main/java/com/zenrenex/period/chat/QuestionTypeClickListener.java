/*
 * On click, sets the activity's feedback type to 5, then dismisses the tip dialog and clears its
 * reference.
 */
package com.zenrenex.period.chat;

import android.view.View;

final class QuestionTypeClickListener implements View.OnClickListener {
	private final WxfActivity activity;

	QuestionTypeClickListener(WxfActivity wxfActivity) {
		activity = wxfActivity;
	}

	public final void onClick(View v) {
		activity.feedbackType = 5;
		activity.tipDialog.dismiss();
		activity.tipDialog = null;
	}
}

/*
 * Shows the sending dialog and starts SmsSendTask, whose onPostExecute dismisses the dialog again.
 */
package com.zenrenex.period.sms;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
	
	final SmsActivity activity;
	
	SendClickListener(SmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.showDialog(0);
		new SmsSendTask(activity).execute();
	}
	
}

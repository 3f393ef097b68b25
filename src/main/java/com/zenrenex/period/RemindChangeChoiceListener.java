/*
 * Handles the choice in the change-reminder prompt: index 0 logs an analytics event and opens the
 * contact picker for a reminder SMS, and every other index logs a cancel event and shows a
 * canceled toast.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.widget.Toast;

import com.zenrenex.period.sms.CheckSms;
import com.zenrenex.period.sms.ContactActiviy;
import com.zenrenex.period.view.IndexListener;
import com.umeng.analytics.MobclickAgent;

final class RemindChangeChoiceListener implements IndexListener {
	final RemindeChangeActivity activity;

	RemindChangeChoiceListener(RemindeChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexChanged(int index) {
		if (index == 0) {
			MobclickAgent.onEvent(this.activity, "remind_change_send_sms_click");
			// Request code 1 routes the contact picker's result back to the activity's
			// onActivityResult.
			Intent intent = new Intent(this.activity,
					ContactActiviy.class);
			// The share type tells the contact screen which message to prepare.
			intent.putExtra("sms_type", CheckSms.SmsShareType.REMINDER_CHANGE);
			this.activity.startActivityForResult(
					intent, 1);
		} else {
			MobclickAgent.onEvent(this.activity,
					"remind_change_send_cancel_click");
			Toast.makeText(this.activity, StringIds.remindChangeSmsCanceled,
					Toast.LENGTH_LONG).show();
		}
	}
}

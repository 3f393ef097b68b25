/*
 * Opens the contact picker from the SMS screen, bringing an existing picker to the front instead
 * of stacking another.
 */
package com.zenrenex.period.sms;

import android.content.Intent;
import android.view.View;

final class ContactsClickListener implements View.OnClickListener{

	final SmsActivity activity;
	
	ContactsClickListener(SmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent(activity, ContactActiviy.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
	
}

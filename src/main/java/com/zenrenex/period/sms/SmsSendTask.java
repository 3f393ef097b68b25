/*
 * Sends the typed message to every recipient in the background and waits for sent reports before
 * deciding the activity's result.
 */
package com.zenrenex.period.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.zenrenex.period.StringIds;

import java.util.ArrayList;

final class SmsSendTask extends AsyncTask {

	private String message;
	
	final SmsActivity activity;
	
	
	SmsSendTask(SmsActivity activity) {
		super();
		this.activity = activity;
	}
	
	private Void sendMessages(){
		Intent sentIntent = new Intent(SmsActivity.SMS_SENT_ACTION);
		PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, sentIntent, 0);
		
		SmsManager sm = SmsManager.getDefault();
		// Each part goes to each number, so 3 numbers and a message split in 2 make 6 sends, all
		// reporting through the same PendingIntent.
		ArrayList<String> divided = sm.divideMessage(message);
		for(String phoneNumber : activity.phoneNumbers){
			for(String m:divided){
				sm.sendTextMessage(phoneNumber, null, m, sentPI, null);
			}
		}
		
		// Wait up to ten seconds for the sent reports
		synchronized(activity.lock){
			try {
				// Returns when SmsSentReceiver notifies or after 10 seconds, whichever comes
				// first; an interrupt just ends the wait.
				activity.lock.wait(10 * 1000);
			} catch (InterruptedException e) {
			}
		}
		
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return sendMessages();
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.dismissDialog(0);
		// Any OK report counts as success; with none the screen stays open so the user can try
		// again.
		if (activity.sentCount > 0){
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
			Toast.makeText(activity, StringIds.sendFailed, Toast.LENGTH_LONG).show();			
		}
	}

	@Override
	protected final void onPreExecute() {
		// Reads the message on the UI thread before doInBackground starts.
		message = activity.messageInput.getText().toString();
	}
	
}

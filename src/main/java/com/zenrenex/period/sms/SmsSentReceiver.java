/*
 * Counts RESULT_OK sent reports for SmsActivity and wakes SmsSendTask's wait when the count
 * reaches the recipient total.
 */
package com.zenrenex.period.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class SmsSentReceiver extends BroadcastReceiver{
	
final SmsActivity activity;
	
	SmsSentReceiver(SmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Other result codes, the send failures, are ignored and not counted.
		switch (getResultCode())
        {
	        case Activity.RESULT_OK:
	        	activity.sentCount++;
	        	Log.d("sendsms", "ok");
	        	// Wake the sending task once every message is reported sent
        		if (activity.sentCount >= activity.totalCount){
        			// notify must be called while holding the monitor, otherwise it throws
        			// IllegalMonitorStateException.
        			synchronized (activity.lock) {
        				activity.lock.notify();
					}
        		}
	        	break;
        }
		
	}
	
}

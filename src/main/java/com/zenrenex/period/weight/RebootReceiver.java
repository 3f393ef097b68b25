/*
 * Re-registers the reminder through WeightReminderScheduler with mode 0 whenever this receiver
 * gets a broadcast.
 */
package com.zenrenex.period.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RebootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WeightReminderScheduler.scheduleReminder(context, 0);
	}

}

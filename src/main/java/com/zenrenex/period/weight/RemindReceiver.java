/*
 * Posts the weight reminder notification when its broadcast arrives. Only a "which" extra of 0,
 * which is also the default, produces a notification; any other value returns without posting.
 * Tapping the notification opens SetWeightActivity to enter a value between 20 and 300, prefilled
 * with the last stored weight. The notification then clears itself.
 */
package com.zenrenex.period.weight;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenrenex.period.R;
import com.zenrenex.period.data.LocalDataStore;

public class RemindReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra("which", 0);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.logo;
		notification.tickerText = context.getString(R.string.update_app);
		if (id == 0) {
			Intent weightintent = new Intent();
			weightintent.putExtra("title",
					context.getString(R.string.weight_input_title));
			weightintent.putExtra("button1",
					context.getString(R.string.set_mode_ok));
			weightintent.putExtra("button2",
					context.getString(R.string.set_mode_cancel));
			weightintent.putExtra("input_tip",
					context.getString(R.string.weight_input_tip));
			weightintent.putExtra("min", 20);
			weightintent.putExtra("max", 300);
			SharedPreferences preferences = context.getSharedPreferences(
					"remind_setting",
					Context.MODE_PRIVATE);
			// Falls back to 68.8 when no weight has been stored. The value is sent as a string, so
			// 68.8f becomes "68.8".
			float currentValue = preferences.getFloat(
					"weight_weight_value", 68.8f);
			weightintent.putExtra("initValue", currentValue + "");
			weightintent.putExtra("type", "weight");
			weightintent.putExtra("token", LocalDataStore.getUserInfo(context).getToken());
			weightintent.setClass(context, SetWeightActivity.class);
			// The request code and the notification id both equal which, so a later reminder
			// replaces the earlier one, and FLAG_UPDATE_CURRENT swaps in the new extras.
			notification
					.setLatestEventInfo(context,
							context.getString(R.string.notification_title),
							context.getString(R.string.weight_notification),
							PendingIntent
									.getActivity(context, id, weightintent,
											PendingIntent.FLAG_UPDATE_CURRENT));
			manager.notify(id, notification);
		}
		
	}

}

/*
 * Handles push-service broadcasts. A MESSAGE action carries a JSON payload that becomes a
 * status-bar notification. A successful RECEIVE bind result can trigger an upload of the push ids.
 * The JSON keys pick one of four kinds: feedback reply, news item, tab-webview prompt, or a
 * generic message opened in PushNotificationWindowActivity. The first three kinds are dropped
 * unless a stored user with a token exists. After an upload succeeds, the ids, app version and
 * token are saved in the "setting" preferences, and the next bind compares against them so an
 * unchanged registration is not uploaded again.
 */
package com.zenrenex.period;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;
import com.zenrenex.period.net.PushIdUploadListener;
import com.zenrenex.period.net.PushIdUploadTask;
import com.zenrenex.period.util.WxfIntents;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushNotificationReceiver extends BroadcastReceiver implements PushIdUploadListener {
	/**
	 * Seeded from the clock; each notification gets a random id, so a new one normally takes its
	 * own slot instead of replacing an earlier one.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
	
	/**
	 * Upload failures are ignored. Nothing is saved, so the stored values keep differing and the
	 * next bind tries again.
	 */
	@Override
	public final void onError(int status) {
		
	}
	
	@Override
	public final void onPushIdUploaded(Context context, String channel, String userId, String appId, String token) {
		SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// These five values are exactly what the bind handler compares against; commit writes them
		// before returning.
		pref.edit().putString("baidu_appid", appId)
				.putString("baidu_channel", channel)
				.putString("baidu_userid", userId)
				.putString("baidu_last_version", AppConstants.VERSION)
				.putString("baidu_last_token", token)
				.commit();
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
			String messageString = intent.getExtras().getString("message_string");
			try {
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// A malformed payload or any missing key throws JSONException, caught at the end,
				// and no notification is posted.
				JSONObject json = new JSONObject(messageString);
				// Keys are tested in order, so a payload holding both feedback_message and news_id
				// is treated as feedback.
				if(json.has("feedback_message")) {
					UserInfo userInfo = LocalDataStore.getUserInfo(context);
					if(userInfo == null || userInfo.getToken2() == null) {
						return;
					}
					
					String content = json.getString("feedback_message");
					// Passed to WxfIntents so the screen opened from the notification knows the
					// VIP state.
					boolean isVip = json.getBoolean("is_vip");
					String customerName = context.getString(StringIds.feedbackTickerPrefix);
					String tickerText = customerName + content;
					
					Notification notification = new Notification();
					notification.icon = DrawableIds.notificationIcon;
					notification.defaults = Notification.DEFAULT_LIGHTS;
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.when = System.currentTimeMillis();
					notification.tickerText = tickerText;
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, 
							WxfIntents.createWxfIntent(context, isVip, false, 2), 
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(context, tickerText, 
							context.getResources().getString(StringIds.notificationContent), contentIntent);
					
					// The icon is changed again after setLatestEventInfo, so the small icon is the
					// value in place when notify runs.
					notification.icon = DrawableIds.notificationSmallIcon;
					nm.notify(random.nextInt(), notification);
					
					// Tells any registered receiver in the app that a feedback message has
					// arrived.
					context.sendBroadcast(new Intent("com.zenrenex.period.wxf.newmessage"));
					return;
				} else if(json.has("news_id")) {
					UserInfo userInfo = LocalDataStore.getUserInfo(context);
					if(userInfo == null || userInfo.getToken2() == null) {
						return;
					}
					// The stored token is passed to the news screen as the "token" extra.
					String token = userInfo.getToken2();
					
					int newsId = json.getInt("news_id");
					String newsDesc = json.getString("news_desc");
					String newsTitle = json.getString("title");
					String newsTag = json.getString("tags");
					String imageUrl = json.getString("thumbnails");
					String timeStamp = json.getString("timestamp");
					String url = json.getString("url");
					
					Notification notification = new Notification();
					notification.icon = DrawableIds.notificationIcon;
					notification.defaults = Notification.DEFAULT_LIGHTS;
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.when = System.currentTimeMillis();
					notification.tickerText = newsDesc;
					
					Intent notificationIntent = new Intent();
					notificationIntent.setClassName(context, "com.zenrenex.period.news.NewsContentActivity");
					notificationIntent.putExtra("news_id", newsId);
					notificationIntent.putExtra("news_desc", newsDesc);
					notificationIntent.putExtra("news_title", newsTitle);
					notificationIntent.putExtra("news_tag", newsTag);
					notificationIntent.putExtra("thumbnails_url", imageUrl);
					notificationIntent.putExtra("news_timestamp", timeStamp);
					notificationIntent.putExtra("news_url", url);
					notificationIntent.putExtra("token", token);
					// NEW_TASK is needed because a receiver context has no task of its own;
					// CLEAR_TOP removes activities above an existing news screen in that task.
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, 
							notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(context, newsDesc, 
							context.getResources().getString(StringIds.notificationContent), contentIntent);
					
					notification.icon = DrawableIds.notificationSmallIcon;
					nm.notify(random.nextInt(), notification);
					return;
				} else if(json.has("show_tab_webview")) {
					UserInfo userInfo = LocalDataStore.getUserInfo(context);
					if(userInfo == null || userInfo.getToken2() == null) {
						return;
					}
					
					String tickerText = json.getString("title");
					
					Notification notification = new Notification();
					notification.icon = DrawableIds.notificationIcon;
					notification.defaults = Notification.DEFAULT_LIGHTS;
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.when = System.currentTimeMillis();
					notification.tickerText = tickerText;
					// Built like a launcher intent, with MAIN, LAUNCHER and RESET_TASK_IF_NEEDED,
					// and carrying show_tab_webview=true for SplashScreenActivity.
					Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
					notificationIntent.setClassName(context, "com.zenrenex.period.SplashScreenActivity");
					notificationIntent.putExtra("show_tab_webview", true);
					notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, 
							notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					notification.setLatestEventInfo(context, tickerText, 
							context.getResources().getString(StringIds.notificationContent), contentIntent);
					notification.icon = DrawableIds.notificationSmallIcon;
					nm.notify(random.nextInt(), notification);
					return;
				}
				
				// Fallback for any other payload: it needs no stored user, but title, message,
				// app_name and uri must all be present.
				String tickerText = json.getString("title");
				String message = json.getString("message");
				String appName = json.getString("app_name");
				String uri = json.getString("uri");
				
				Notification notification = new Notification();
				notification.icon = DrawableIds.notificationIcon;
				notification.defaults = Notification.DEFAULT_LIGHTS;
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.when = System.currentTimeMillis();
				// The ticker shows the message body, while the expanded notification title uses
				// the payload title.
				notification.tickerText = message;
				Intent notificationIntent = new Intent(context, 
						PushNotificationWindowActivity.class);
				notificationIntent.putExtra("notification_title", tickerText);
				notificationIntent.putExtra("notification_message", message);
				notificationIntent.putExtra("notification_appname", appName);
				notificationIntent.putExtra("notification_uri", uri);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, 
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				notification.setLatestEventInfo(context, tickerText, message, 
						contentIntent);
				notification.icon = DrawableIds.notificationSmallIcon;
				nm.notify(random.nextInt(), notification);
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}  else if(intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent.getStringExtra("method");
			// Read as an int with default 0, so an absent extra counts as success.
			int errorCode = intent.getIntExtra("error_msg", 0);
			// Decoded with the platform default charset.
			String content = new String(intent.getByteArrayExtra("content"));
			if(errorCode == 0 && "method_bind".equals(method)) {
				// Defaults are empty strings, so a failed parse still reaches the comparison with
				// "" values.
				String appId = "";
				String channelId = "";
				String userId = "";
				try {
					JSONObject json = new JSONObject(content);
					JSONObject params = json.getJSONObject("response_params");
					appId = params.getString("appid");
					channelId = params.getString("channel_id");
					userId = params.getString("user_id");
				} catch (JSONException e) {
		 	    	e.printStackTrace();
		 	    }
		 	    
		 	    UserInfo userInfo = LocalDataStore.getUserInfo(context);
		 	    String token = "";
		 	    if(userInfo != null) {
		 	    	token = userInfo.getToken2();
		 	    }
		 	    
		 	    SharedPreferences pref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		 	    String lastAppId = pref.getString("baidu_appid", "");
		 	    String lastChannelId = pref.getString("baidu_channel", "");
		 	    String lastUserId = pref.getString("baidu_userid", "");
		 	    String lastVersion = pref.getString("baidu_last_version", "");
		 	    String lastToken = pref.getString("baidu_last_token", "");
		 	    // Any single difference triggers an upload. For example, after an app update
		 	    // changes AppConstants.VERSION, the ids are uploaded again even if they are
		 	    // unchanged.
		 	    if(!lastAppId.equals(appId) || !lastChannelId.equals(channelId) 
		 	    		|| !lastUserId.equals(userId) || !lastVersion.equals(AppConstants.VERSION)
		 	    		|| !lastToken.equals(token)) {
		 	    	(new PushIdUploadTask(context, channelId, userId, appId, this)).execute();
		 	    }
			}
		}
	}
}

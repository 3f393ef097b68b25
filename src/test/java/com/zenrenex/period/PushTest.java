/*
 * Tests push handling from the broadcast onward. Message broadcasts are posted as notifications
 * whose intents open a chat, news, the web tab or an update popup. Bind broadcasts store the
 * channel and upload the push ids, and the popup's confirm starts DownloadService or opens a link.
 * push finds the new notification by comparing the lists before and after. The download tests
 * drive the service by hand, feeding it the intents saved in its notification.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrenex.period.backend.Store.Account;
import com.zenrenex.period.chat.WxfActivity;
import com.zenrenex.period.net.BackendTestBase;
import com.zenrenex.period.net.CheckTimeListener;
import com.zenrenex.period.net.CheckTimeTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Push messages, the push popup and the update download, as the push service reaches them. */
public class PushTest extends BackendTestBase {
	/**
	 * An address under the back end's download path, which serves the bytes set in
	 * backend.store.updateFile.
	 */
	static final String UPDATE_URL = "http://api.example/update_manager/download/";

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Delivers a push message; the notification's intent, or null if none was posted. */
	private Intent push(String json) {
		// The list is captured before the broadcast, so only a notification added by this message
		// is returned.
		List<Notification> before = notifications().getAllNotifications();
		context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", json));
		// The receiver runs on the main looper, so idling lets it post before the list is read
		// again.
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification notification : notifications().getAllNotifications()) {
			if (!before.contains(notification)) {
				// The saved intent inside the PendingIntent is what a tap on the notification
				// would start.
				return shadowOf(notification.contentIntent).getSavedIntent();
			}
		}
		return null;
	}

	@Test
	public void pushMessagesOpenTheirScreensAndAFeedbackReplyRefreshesTheChat() throws Exception {
		String token = signUp();
		// A feedback message opens WxfActivity with isVip taken from is_vip and msg_src 2.
		Intent chatIntent = push("{feedback_message:'We have fixed it', is_vip:true}");
		assertEquals(WxfActivity.class.getName(), chatIntent.getComponent().getClassName());
		assertTrue(chatIntent.getBooleanExtra("isVip", false));
		assertEquals(2, chatIntent.getIntExtra("msg_src", 0));

		WxfActivity chat = Robolectric.buildActivity(WxfActivity.class, chatIntent).setup().get();
		ListView list = (ListView) chat.findViewById(ViewIds.chatMessageList);
		// The reply is placed on the back end before the second push, so the refresh that push
		// triggers loads exactly one message into the list.
		backend.store.accounts.get(token).feedback.put("period", new ArrayList<JSONObject>(List.of(
				new JSONObject("{fromUser:'false', msgTime:1000, msgType:'text', msgContent:'We have fixed it'}"))));
		push("{feedback_message:'We have fixed it', is_vip:true}");
		await(() -> list.getAdapter().getCount() == 1);

		// A news item opens NewsContentActivity with its news_id and the account's token.
		Intent news = push("{news_id:7, news_desc:'d', title:'t', tags:'health', thumbnails:'', timestamp:'1', url:'http://api.example/n/7'}");
		assertEquals("com.zenrenex.period.news.NewsContentActivity", news.getComponent().getClassName());
		assertEquals(7, news.getIntExtra("news_id", 0));
		assertEquals(token, news.getStringExtra("token"));

		// A show_tab_webview message opens the splash screen with that flag set.
		Intent web = push("{show_tab_webview:1, title:'New page'}");
		assertEquals("com.zenrenex.period.SplashScreenActivity", web.getComponent().getClassName());
		assertTrue(web.getBooleanExtra("show_tab_webview", false));

		// A message with a uri opens the popup activity, carrying the message and the uri.
		Intent popup = push("{title:'Update', message:'Version 2', app_name:'Period', uri:'" + UPDATE_URL + "'}");
		assertEquals(PushNotificationWindowActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals("Version 2", popup.getStringExtra("notification_message"));
		assertEquals(UPDATE_URL, popup.getStringExtra("notification_uri"));
	}

	@Test
	public void bindUploadsThePushIdsOnlyWhenTheyChange() throws Exception {
		String token = signUp();
		Account account = backend.store.accounts.get(token);
		Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind")
				.putExtra("content", "{response_params:{appid:'a1', channel_id:'c1', user_id:'u1'}}".getBytes());
		// The bind content is JSON bytes; channel_id is stored as baidu_channel, and the back end
		// receives the channel, user and app ids in that order.
		context.sendBroadcast(bind);
		await(() -> "c1".equals(context.getSharedPreferences("setting", 0).getString("baidu_channel", "")));
		assertArrayEquals(new String[] { "c1", "u1", "a1" }, account.pushIds);

		// Clearing the ids on the back end shows whether a second bind with the same ids uploads
		// them again.
		account.pushIds = null;
		context.sendBroadcast(bind);
		shadowOf(Looper.getMainLooper()).idle();
		run(new CheckTimeTask(record(CheckTimeListener.class))); // queued after any upload
		// The ids are still null, so a bind with unchanged ids sends nothing.
		assertNull(account.pushIds);
	}

	/** Confirms the popup of a push message; the popup activity. */
	private PushNotificationWindowActivity confirm(String appName, String uri) {
		Intent intent = new Intent(context, PushNotificationWindowActivity.class).putExtra("notification_title", "Update")
				.putExtra("notification_message", "Version 2").putExtra("notification_appname", appName)
				.putExtra("notification_uri", uri);
		PushNotificationWindowActivity activity = Robolectric.buildActivity(PushNotificationWindowActivity.class, intent)
				.setup().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idle();
		// The popup is the last view added to the window manager, and the third child of its
		// button container confirms it.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		((ViewGroup) windows.get(windows.size() - 1).findViewById(R.id.button_container)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		return activity;
	}

	private ServiceController<DownloadService> startDownload() {
		// Confirming with an app name starts the service with download_start; the controller
		// creates it and delivers that intent as start id 1.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.zenrenex.period.download_start", start.getAction());
		return Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
	}

	@Test
	public void popupDownloadsTheUpdateAndOpensTheInstallerOrOpensTheLink() throws Exception {
		// 30000 zero bytes, which must reach the file the installer opens unchanged.
		backend.store.updateFile = new byte[30000];
		confirm("Period", UPDATE_URL);
		ServiceController<DownloadService> service = startDownload();
		// The download is finished once the only notification's ticker ends with
		// download_complete.
		await(() -> notifications().size() == 1 && notifications().getAllNotifications().get(0).tickerText.toString()
				.endsWith(context.getString(R.string.download_complete)));
		Intent finish = shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();
		// A tap on the completed notification is simulated by delivering its saved intent as start
		// id 2, which opens the installer.
		service.withIntent(finish).startCommand(0, 2);

		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertArrayEquals(backend.store.updateFile, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));

		// With an empty app name, confirming opens the uri in a view intent instead of
		// downloading.
		confirm("", "http://share.example/m");
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://share.example/m", link.getDataString());
	}

	@Test
	public void cancellingFromTheProgressNotificationStopsTheDownload() throws Exception {
		backend.store.updateFile = new byte[30000];
		confirm("Period", UPDATE_URL);
		ServiceController<DownloadService> service = startDownload();
		// While the download runs, the notification's intent carries the cancel action.
		Intent cancel = shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals("com.zenrenex.period.download_canceled", cancel.getAction());
		service.withIntent(cancel).startCommand(0, 2);

		// Cancelling shows download_canceled, removes the notification, stops the service and
		// starts no installer.
		await(() -> context.getString(R.string.download_canceled).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, notifications().size());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

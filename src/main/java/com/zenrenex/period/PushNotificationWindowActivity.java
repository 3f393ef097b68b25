/*
 * Shows a generic push message in a confirm popup, using the title, message, app name and uri
 * copied from the notification intent. Confirm (index 0) starts DownloadService for the uri when
 * an app name is given; otherwise it opens the uri with ACTION_VIEW. Any button then dismisses the
 * popup.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenrenex.period.view.ConfirmPopupWindow;
import com.zenrenex.period.view.IndexListener;
import com.umeng.analytics.MobclickAgent;

public class PushNotificationWindowActivity extends Activity implements IndexListener {
	private ConfirmPopupWindow popupWindow;
	
	private String title;
	private String message;
	private String appName;
	private String uri;
	
	@Override
	public final void onIndexChanged(int index) {
		if(index == 0) {
			// A non-empty app name means the uri is downloaded under that name; a null or empty
			// name means it is opened as a plain link.
			if(!"".equals(appName) && appName != null) {
				Intent intent = new Intent(this, DownloadService.class);
				intent.setAction("com.zenrenex.period.download_start");
				intent.putExtra("update_url", uri);
				intent.putExtra("update_name", appName);
				startService(intent);
			} else {
				Uri sysUri = Uri.parse(uri);
				Intent intent = new Intent(Intent.ACTION_VIEW, sysUri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
		popupWindow.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		title = getIntent().getStringExtra("notification_title");
		message = getIntent().getStringExtra("notification_message");
		appName = getIntent().getStringExtra("notification_appname");
		uri = getIntent().getStringExtra("notification_uri");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The popup is created on the first focus change rather than in onCreate. The null check
		// stops later focus changes from stacking more popups.
		if(popupWindow == null) {
			popupWindow = new ConfirmPopupWindow(this, this);
			popupWindow.setMessage(title);
			popupWindow.setDetail(true, message);
			popupWindow.addPrimaryAndGrayButtons(
					StringIds.pushConfirmButton, StringIds.pushCancelButton);
			// Dismissal is handled by PushWindowDismissListener, which receives this activity.
			popupWindow.setDismissListener(new PushWindowDismissListener(this));
			popupWindow.show(this);
		}
	}
}

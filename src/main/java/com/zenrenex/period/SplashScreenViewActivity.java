/*
 * Runs app start-up: it logs analytics and usage, makes sure the device has an id, then routes
 * either to a boot check for a stored user or to the login screen. goNextPage is the hub. With no
 * device id it starts DeviceIdTask, whose onDeviceIdLoaded saves the id and calls goNextPage
 * again, while onError, with the id still missing, offers system settings or exit. The subclass
 * supplies initPushService, which runs only once an id exists. A launcher shortcut is requested on
 * first start, and a preference flag keeps it from being requested again.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UsageRecorder;
import com.zenrenex.period.net.BootCheckTask;
import com.zenrenex.period.net.DeviceIdCallback;
import com.zenrenex.period.net.DeviceIdTask;
import com.umeng.analytics.MobclickAgent;

public abstract class SplashScreenViewActivity extends Activity implements
		DialogInterface.OnClickListener, DeviceIdCallback {
	boolean showTabWebview;
	/**
	 * Set in onCreate to 800 ms after launch.
	 */
	long startTime;

	private void goNextPage() {
		// "-1" means this device has no id yet
		if ("-1".equals(AppConstants.deviceId)) {
			MobclickAgent.onEvent(
					this,
					"new_device_open_app");
			// Usage codes in this class: 99 on every start, 1 for a new device, 2 for a known
			// user, 3 for no user and -1 for an error.
			UsageRecorder.appendRecord(this, 0, 1);
			new DeviceIdTask(this,
					this).execute();
		} else {
			initPushService();
			if (LocalDataStore.hasUserInfo(this)) {
				UsageRecorder.appendRecord(this, 0, 2);
				// Reads the stored user info before BootCheckTask starts; the task's outcome goes
				// to SplashLoadListener.
				LocalDataStore.getUserInfo(this);
				new BootCheckTask(this,
						new SplashLoadListener(this)).execute();
			} else {
				UsageRecorder.appendRecord(this, 0, 3);
				// Without a user, stored period data is cleared and SplashToLoginRunnable runs
				// after a 1500 ms delay.
				LocalDataStore.clearPeriod(this);
				Handler handler = new Handler();
				Runnable runnable = new SplashToLoginRunnable(this);
				handler.postDelayed(runnable, 1500);
			}
		}
	}

	protected abstract void initPushService();

	@Override
	public final void onError(int errorCode) {
		UsageRecorder.appendRecord(this, 0, -1);
		if ("-1".equals(AppConstants.deviceId)) {
			MobclickAgent.onEvent(this,
					"can_get_device_id");
			Toast.makeText(
					this,
					getString(StringIds.network_error_code,
							Integer.valueOf(errorCode)), Toast.LENGTH_LONG)
					.show();
			// A dialog cannot be shown on a finishing activity, so that case is skipped, and any
			// failure of show is ignored.
			if (!isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(StringIds.device_id_error)
						.setPositiveButton(
								StringIds.device_id_error_settings, this)
						.setNegativeButton(
								StringIds.device_id_error_exit, this);
				try {
					builder.show();
				} catch (Exception e) {
				}
			}
		} else {
			MobclickAgent.onEvent(
					this,
					"splash_network_error", errorCode);
			// With an id already present, the stored user is loaded if there is one, and the error
			// goes to BootNavigator with a new BootSetting and the tab flag.
			if (LocalDataStore.hasUserInfo(this)) {
				LocalDataStore.getUserInfo(this);
			}
			new BootNavigator(this,
					new BootSetting(), showTabWebview).onError(errorCode);
		}
	}

	@Override
	public final void onDeviceIdLoaded(int deviceId) {
		// Saving and then re-entering goNextPage ends the fetch once the stored id no longer reads
		// "-1".
		LocalDataStore.saveDeviceId(
				this,
				deviceId);
		goNextPage();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The positive button opens system settings. Both buttons close the splash.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent intent = new Intent("android.settings.SETTINGS");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Taken before super.onCreate and set 800 ms in the future.
		startTime = System.currentTimeMillis() + 800;

		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_splash_screen);

		MobclickAgent.c(this);
		MobclickAgent.onEvent(this,
				"open_app");
		UsageRecorder.uploadRecords(this);
		UsageRecorder.appendRecord(this, 0, 99);

		showTabWebview = getIntent().getBooleanExtra("show_tab_webview", false);

		// Navigation starts before the shortcut step, and the shortcut request does not wait for
		// it.
		goNextPage();

		SharedPreferences preferences = getSharedPreferences(
				"setting", MODE_PRIVATE);
		if (!preferences.getBoolean("add_shortcut", false)) {
			Intent shortcutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
					getString(StringIds.app_name));
			// With "duplicate" set to false the launcher is asked not to add a second icon, and
			// the add_shortcut flag stops the broadcast on later starts.
			shortcutIntent.putExtra("duplicate", false);

			Intent activityIntent = new Intent("android.intent.action.MAIN");
			activityIntent.addCategory("android.intent.category.LAUNCHER");
			// getClass() points the shortcut at the running class, so a subclass launches itself.
			activityIntent.setClass(this, getClass());

			shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT",
					activityIntent);
			shortcutIntent.putExtra(
					"android.intent.extra.shortcut.ICON_RESOURCE",
					Intent.ShortcutIconResource.fromContext(
							getApplicationContext(),
							DrawableIds.app_icon));
			sendBroadcast(shortcutIntent);

			preferences.edit().putBoolean("add_shortcut", true).commit();
		}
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
}

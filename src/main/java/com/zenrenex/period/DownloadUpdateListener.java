/*
 * Starts the update download when the user confirms the update dialog, handing the work to
 * DownloadService. The service gets the update URL from UpdateInfo and the app name, keyed by
 * fixed extra names and a start action.
 */
package com.zenrenex.period;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zenrenex.period.data.UpdateInfo;

final class DownloadUpdateListener implements DialogInterface.OnClickListener {
	final TabPeriodActivity activity;

	/**
	 * Supplies the download URL read in onClick.
	 */
	private final UpdateInfo info;

	DownloadUpdateListener(TabPeriodActivity activity, UpdateInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Tells the user at once, since the download itself runs in the service.
		Toast.makeText(activity, StringIds.updateDownloading,
				Toast.LENGTH_LONG).show();
		Intent intent = new Intent(activity, DownloadService.class);
		intent.putExtra("update_url", this.info.url);
		intent.putExtra("update_name",
				this.activity
						.getString(StringIds.appName));
		// The action string lets the service tell a start request apart from other intents.
		intent.setAction("com.zenrenex.period.download_start");
		activity.startService(intent);
	}
}

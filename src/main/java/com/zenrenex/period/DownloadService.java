/*
 * Runs update downloads in a started service, one UpdateDownloadTask per start request, keyed by
 * that request's startId. Cancel and finish intents carry the same id as "update_id" to remove the
 * task. The service stops itself once no tasks remain.
 */
package com.zenrenex.period;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.zenrenex.period.net.UpdateDownloadTask;

import java.util.HashMap;

public class DownloadService extends Service {

	/**
	 * Keys are start ids boxed as Integer; remove(id) boxes its int the same way, so lookups
	 * match.
	 */
	private HashMap downloadTasks = new HashMap();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String action = intent.getAction();
		if ("com.zenrenex.period.download_start".equals(action)) {
			String updateUrl = intent
					.getStringExtra("update_url");
			String updateName = intent
					.getStringExtra("update_name");
			UpdateDownloadTask task = new UpdateDownloadTask(this, updateName,
					updateUrl, startId);
			downloadTasks.put(startId, task);
			task.execute();
		} else if ("com.zenrenex.period.download_canceled".equals(action)) {
			// A missing extra yields -1, which matches no key, so nothing is cancelled.
			int id = intent.getIntExtra("update_id", -1);
			UpdateDownloadTask task = (UpdateDownloadTask) downloadTasks
					.remove(id);
			if (task != null) {
				task.cancel(true);
				// Both the AsyncTask-style cancel(true) and the task's own cancel() are called.
				task.cancel();
			}
			if (downloadTasks.isEmpty()) {
				this.stopSelf();
			}
		} else if ("com.zenrenex.period.download_finish".equals(action)) {
			String fileUrl = intent.getStringExtra("file");
			int id = intent.getIntExtra("update_id", -1);
			downloadTasks.remove(id);
			// Opens the downloaded file in the package installer as an APK.
			Intent packageInstallIntent = new Intent(Intent.ACTION_VIEW);
			packageInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			packageInstallIntent.setDataAndType(Uri.parse("file://" + fileUrl),
					"application/vnd.android.package-archive");
			this.startActivity(packageInstallIntent);
			if (downloadTasks.isEmpty()) {
				this.stopSelf();
			}
		}
		// If the process is killed, the service is not restarted.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only by start intents.
		return null;
	}

}

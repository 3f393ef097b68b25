/*
 * Posts the record with the stored user's token and reduces the reply to a TaskResult, which
 * onPostExecute turns into a single int for the listener.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONObject;

/**
 * Uploads the usage record ("yyyyMMdd#time_doc.param:...~..."); the listener gets the number of
 * records the server holds for this device, or -1 when the upload failed.
 */
public final class UsageUploadTask extends AsyncTask<Object, Void, TaskResult> {

	private UserInfo user;
	private String record;
	private UsageCountListener listener;

	public UsageUploadTask(Context context, String record, UsageCountListener listener) {
		user = LocalDataStore.getUserInfo(context);
		this.record = record;
		this.listener = listener;
	}

	private TaskResult uploadUsage() {
		int status = -1;
		try {
			HttpRequest request = new HttpRequest();
			// Without a stored user, the record is still sent, with an empty token.
			String token = user == null ? "" : user.getToken2();
			String ret = request.setUrl("http://api.example/statistics/upload_usage/")
					.setParams("token", token, "record", record).execute();
			JSONObject json = new JSONObject(ret);
			status = json.getInt("status");
			if (status == 0) {
				// The count is boxed as the result data; onPostExecute unboxes it only when the
				// code is 0.
				return new TaskResult(0, Integer.valueOf(json.getInt("count")));
			}
		} catch (Exception e) {
			Log.e("NetworkTask", "UsageUploadTask", e);
		}
		// Any failure gives code 1, which onPostExecute reports as -1 whatever the status was.
		return new TaskResult(1, status);
	}

	@Override
	protected TaskResult doInBackground(Object... params) {
		return uploadUsage();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		listener.onValue(result.status == 0 ? (Integer) result.data : -1);
	}
}

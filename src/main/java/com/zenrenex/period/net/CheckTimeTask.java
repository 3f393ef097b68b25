/*
 * Sends the device's current time in milliseconds to the server and tells the listener whether it
 * was accepted. Server statuses 0 and 10004 map to internal 0 and 1; any other server status is
 * passed through unchanged as the result status.
 */
package com.zenrenex.period.net;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

/**
 * 检查及校正时间
 */
public final class CheckTimeTask extends
		AsyncTask<Object, Integer, TaskResult> {

	private CheckTimeListener listener;

	public CheckTimeTask(CheckTimeListener listener) {
		this.listener = listener;
	}

	private static TaskResult checkTime() {
		String url = "http://server.example/menstruation/check_time/";
		int status = -1;
		try {
			HttpRequest request = new HttpRequest();
			String ret = request.setUrl(url)
					.setParams("time_stamp", "" + System.currentTimeMillis()).execute();
			JSONObject json = new JSONObject(ret);
			status = json.getInt("status");
			switch (status) {
			case 0:
				return new TaskResult(0);
			case 10004:
				return new TaskResult(1);
			}
		} catch (Exception e) {
			Log.e("NetworkTask", "GetEmailTipsTask", e);
		}
		// Stays -1 when the request fails before a status is read; a server status of 5 returns
		// result status 5, which onPostExecute hands to onError.
		return new TaskResult(status);
	}

	@Override
	protected TaskResult doInBackground(Object... params) {
		return checkTime();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		switch (result.status) {
		case 0:
			listener.onCheckTime(true);
			break;
		case 1:
			listener.onCheckTime(false);
			break;
		default:
			listener.onError(result.status);
		}
	}
}

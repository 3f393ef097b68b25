/*
 * Asks the server whether an email can be registered and translates the reply into two booleans
 * for the listener. checkEmail maps server codes to internal statuses 0, 1 and 2, with 3 for any
 * other code or failure, and onPostExecute maps those back to listener flags.
 */
package com.zenrenex.period.net;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public final class CheckEmailTask extends
		AsyncTask<Object, Integer, TaskResult> {

	private String email;
	private CheckEmailListener listener;

	public CheckEmailTask(String email, CheckEmailListener listener) {
		this.email = email;
		this.listener = listener;
	}

	private TaskResult checkEmail() {
		String url = "http://server.example/user_register" + "/check_email_v2/";
		try {
			HttpRequest request = new HttpRequest();
			String ret = request.setUrl(url).setParams("email", email).execute();
			JSONObject json = new JSONObject(ret);
			int status = json.getInt("status");
			// Server 20001 becomes internal 2, reported as (true, false); server 20002 becomes 1,
			// reported as (false, false).
			switch (status) {
			case 0:
				return new TaskResult(0);
			case 20001:
				return new TaskResult(2);
			case 20002:
				return new TaskResult(1);
			}
		} catch (Exception e) {
			Log.e("NetworkTask", "CheckEmailTask", e);
		}
		return new TaskResult(3);
	}

	@Override
	protected TaskResult doInBackground(Object... params) {
		return checkEmail();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		switch (result.status) {
		case 0:
			listener.onEmailChecked(true, true);
			break;
		case 1:
			listener.onEmailChecked(false, false);
			break;
		case 2:
			listener.onEmailChecked(true, false);
			break;
		// Internal 3 ends here with a fixed -1, and the server code is not passed on.
		default:
			listener.onError(-1);
			break;
		}
		super.onPostExecute(result);
	}
}

/*
 * Asks the server whether a phone number is available and reports the answer through the listener
 * on the main thread. The reply is plain text, not JSON, and only the exact bodies "yes" and "no"
 * count as answers.
 */
package com.zenrenex.period.net;

import android.os.AsyncTask;
import android.util.Log;

public final class CheckPhoneTask extends AsyncTask<Object, Void, TaskResult> {

	private String phone;
	private CheckPhoneListener listener;

	public CheckPhoneTask(String phone, CheckPhoneListener listener) {
		this.phone = phone;
		this.listener = listener;
	}

	private TaskResult checkPhone() {
		HttpRequest request = new HttpRequest();
		String url = "http://server.example/user_register/check_phone/";
		try {
			String ret = request.setUrl(url).setParams("phone", phone).execute();
			if ("yes".equals(ret)) {
				return new TaskResult(0, true);
			} else if ("no".equals(ret)) {
				return new TaskResult(0, false);
			}
		} catch (Exception e) {
			Log.e("NetworkTask", "CheckPhoneTask", e);
		}
		// Any other body, including one with surrounding whitespace, or a thrown exception, gives
		// status 1, which onPostExecute reports as error -1.
		return new TaskResult(1);
	}

	@Override
	protected TaskResult doInBackground(Object... params) {
		return checkPhone();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (result.status == 0) {
			boolean b = (Boolean) result.data;
			listener.onPhoneChecked(b);
		} else {
			listener.onError(-1);
		}
		super.onPostExecute(result);
	}

}

/*
 * Registers a new user by sending the user_local value from RegisterUserInfo. When the status
 * string is "success", it builds a UserInfo holding only the returned token. Here status is read
 * and compared as a string, and every failure reaches the listener as error -1.
 */
package com.zenrenex.period.net;

import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.RegisterUserInfo;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONObject;

public final class RegisterTask extends AsyncTask<Object, Integer, TaskResult> {

	private RegisterUserInfo info;
	private RegisterListener listener;

	public RegisterTask(RegisterUserInfo info, RegisterListener listener) {
		this.info = info;
		this.listener = listener;
	}

	private TaskResult register() {
		HttpRequest request = new HttpRequest();
		String url = "http://server.example/user_register/add_user/";
		try {
			String ret = request.setUrl(url).setParams("user_local", info.getUserLocal()).execute();
			JSONObject json = new JSONObject(ret);
			String status = json.getString("status");
			// Any other status string is logged together with the whole reply and falls through to
			// the failure result.
			if ("success".equals(status)) {
				String token2 = json.getString("token");
				// Only the token is set; the other UserInfo fields keep whatever the default
				// constructor gives them.
				UserInfo user = new UserInfo();
				user.setToken2(token2);
				return new TaskResult(0, user);
			} else {
				Log.e("RegistTask", "unknow ret=" + ret);
			}
		} catch (Exception e) {
			Log.e("NetworkTask", "RegistTask", e);
		}
		return new TaskResult(1);
	}

	@Override
	protected TaskResult doInBackground(Object... params) {
		return register();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (result.status == 0) {
			listener.onRegistered((UserInfo) result.data);
		} else {
			listener.onError(-1);
		}
		super.onPostExecute(result);
	}

}

/*
 * Submits a new account email for the stored token, then maps the server's reply to one of the
 * listener's outcomes on the main thread.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONObject;

public final class ModifyEmailTask extends AsyncTask<Object, Object, Object> {
	
	private UserInfo userInfo;
	
	private String email;
	
	private EmailModifyListener callback;
	
	public ModifyEmailTask(Context context, String email, EmailModifyListener callback) {
		this.email = email;
		this.callback = callback;
		
		userInfo = LocalDataStore.getUserInfo(context);
	}
	
	private TaskResult requestModifyEmail() {
		TaskResult result = null;
		
		int status = -1;
		try {
			HttpRequest request = new HttpRequest();
			String json = request.setUrl("http://api.example/user_register/modify_email/")
					.addParams("token", userInfo.getToken2(),
							"email", email)
					.execute();
			
			// 解析Json
			JSONObject obj = new JSONObject(json);
			status = obj.getInt("status");
			// Server codes become the local statuses that onPostExecute reads: 0 succeeds, 1 is a
			// network error, 20001 becomes 3 (invalid email) and 20002 becomes 2 (email taken), so
			// the numbers cross over.
			switch (status) {
			case 0:
				result = new TaskResult(0);
				break;
			case 1:
				result = new TaskResult(1);
				break;
			case 20001:
				result = new TaskResult(3);
				break;
			case 20002:
				result = new TaskResult(2);
				break;
			default:
				// For an unknown code, the server status is kept as errorCode for onError.
				result = new TaskResult(4, status);
				break;
			}
		} catch (Exception e) {
			// Exceptions also end as status 4, with errorCode -1 if the status was never read.
			Log.e("NetworkTask", "ModifyEmailTask", e);
			result = new TaskResult(4, status);
		}
		
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestModifyEmail();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		TaskResult taskResult = (TaskResult) result;
		switch (taskResult.status) {
		case 0:
			callback.onShow();
			break;
		case 1:
			callback.onNetworkError();
			break;
		case 2:
			callback.onEmailTaken();
			break;
		case 3:
			callback.onEmailInvalid();
			break;
		case 4:
			callback.onError(taskResult.errorCode);
			break;
		default:
			break;
		}
	}

}

/*
 * Registers a push channel id, user id and app id with the server under the current account token.
 * It then tells the listener on the main thread, passing back the same ids, token and context on
 * success.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONObject;

public final class PushIdUploadTask extends AsyncTask<Object, Object, Object> {
	
	private String token;
	
	private String channelId;
	
	private String userId;
	
	private String appId;
	
	private PushIdUploadListener listener;
	
	/**
	 * Kept only so it can be handed back in onPushIdUploaded.
	 */
	private Context context;
	
	public PushIdUploadTask(Context context, String channelId, String userId, String appId, PushIdUploadListener listener) {
		UserInfo userInfo = LocalDataStore.getUserInfo(context);
		// Without stored user info, the upload still runs with an empty token instead of failing.
		if (userInfo == null) {
			token = "";
		} else {
			token = userInfo.getToken2();
		}
		
		this.channelId = channelId;
		this.userId = userId;
		this.appId = appId;
		this.listener = listener;
		this.context = context;
	}
	
	private TaskResult requestUploadPushId() {
		TaskResult result = null;
		
		int status = -1;
		try {
			HttpRequest request = new HttpRequest();
			String json = request.setUrl("http://api.example/apush/upload_baidu_push_id/")
					.addParams("token", token,
							"baidu_channle_id", channelId,
							"baidu_user_id", userId,
							"baidu_app_id", appId)
					.execute();
			
			// 解析Json
			JSONObject obj = new JSONObject(json);
			status = obj.getInt("status");
			switch (status) {
			case 0:
				result = new TaskResult(0);
				break;
			default:
				// Only server status 0 is success. Every other code reaches onError unchanged, and
				// exceptions report -1 or the code already read.
				result = new TaskResult(1, status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new TaskResult(1, status);
		}
		
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestUploadPushId();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		TaskResult taskResult = (TaskResult) result;
		if (taskResult.status == 0) {
			listener.onPushIdUploaded(context, channelId, userId, appId, token);
		} else {
			listener.onError(taskResult.errorCode);
		}
	}

}

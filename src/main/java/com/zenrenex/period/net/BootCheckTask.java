/*
 * Performs the startup check in a single server call that sends the user's token, a timestamp and
 * device identifiers. It folds the sub-objects of the reply into one BootSetting: the time-adjust
 * flag, the new message count, the latest version string, the auth state and optional update info.
 * A locally cached update package takes precedence over the server's update offer when its
 * versionCode exceeds the running version; an older or equal cached package is deleted. A missing
 * field or a failed step yields an error result carrying the last status read.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UpdateInfo;
import com.zenrenex.period.data.UserInfo;

import java.io.File;

import org.json.JSONObject;

public final class BootCheckTask extends AsyncTask<Object, Void, TaskResult> {

	private BootListener listener;
	private UserInfo user;
	private Context context;

	public BootCheckTask(Context context, BootListener listener) {
		this.context = context;
		user = LocalDataStore.getUserInfo(context);
		this.listener = listener;
	}

	private TaskResult checkBoot() {
		BootSetting setting = null;
		int status = -1;
		try {
			HttpRequest request = new HttpRequest();
			// A missing user sends an empty token instead of failing.
			String token = user == null ? "" : user.getToken2();
			String url = "http://server.example/update_manager/new_boot_request/";
			String params[] = {
					"token", token,
					"time_stamp", "" + System.currentTimeMillis(),
					"device_desc", AppConstants.deviceInfo,
					"android_id", AppConstants.androidId};
			String ret = request.setUrl(url).setParams(params).execute();
			JSONObject json = new JSONObject(ret);
			status = json.getInt("status");
			// new_boot_request的status
			if(status != 0){
				return new TaskResult(1,status);
			}
			JSONObject cts = json.getJSONObject("check_time");

			// new_boot_request 接口里的 check_time 的status
			status = cts.getInt("status");
			boolean adjust = false;//标记是否校正时间
			// Only check_time status 0 sets the adjust flag; 10004 and every other code leave it
			// false.
			switch (status) {
			case 0:
				adjust = true;
				break;
			case 10004:
				adjust = false;
				break;

			default:
				adjust = false;
			}
			
			// 新短信number(注意这里用 json.optInt, 当字段不存在时, 给 0)
			int newMsgCount = json.getJSONObject("message_number").optInt("newmessages", 0);

			// 最新版本号
			String newVer = json.getJSONObject("latest_version").getString("version");

			// The sentinel "not_found" becomes null, so BootSetting receives no latest version.
			if ("not_found".equals(newVer)) {
				newVer = null;
			}
			
			//是否验证通过
			status = json.getJSONObject("get_auth").getInt("status");
			boolean authStatus = status == 1;
			
			UpdateInfo updateInfo = null;
			PackageManager pm = context.getPackageManager();
			int curVer = Integer.parseInt(AppConstants.versionCode);
			File updateFile = context.getFileStreamPath("update_cache.apk");
			PackageInfo packageInfo = pm.getPackageArchiveInfo(
					updateFile.getAbsolutePath(),
					PackageManager.GET_ACTIVITIES);

			if (packageInfo != null) {
				int updateVersion = packageInfo.versionCode;
				// For example, a cached package with versionCode 12 against a running version of
				// 11 is offered; with 11 or less it is deleted and the server reply decides.
				if (updateVersion > curVer) {
					updateInfo = new UpdateInfo(updateFile);
				} else {
					File file = context.getFileStreamPath("update_cache.apk");
					if (file.exists()) {
						file.delete();
					}
				}
			}
			if (updateInfo == null) {
				JSONObject update = json.getJSONObject("update_request");
				String updateStatus = update.getString("status");
				if ("update".equals(updateStatus)) {
					String content = update.getString("content");
					String updateUrl = update.getString("url");
					updateInfo = new UpdateInfo(updateUrl, content);
				}
			}
			
			setting = new BootSetting(updateInfo, adjust, newMsgCount, newVer, authStatus);
			return new TaskResult(0,setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new TaskResult(1,status);
	}

	@Override
	protected TaskResult doInBackground(Object... params) {
		return checkBoot();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		if(result.status == 0){
			listener.onBootSettings((BootSetting) result.data);
		}else if(result.status == 1){
			listener.onError(result.errorCode);
		}
		
	}
}

/*
 * Fetches the email, uncertificate_email, phone and qdid fields for the stored user's token in the
 * background. On the main thread it calls one of three UserInfoCallback methods, chosen by a local
 * code from 0 to 2.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.ShowableUserInfo;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONObject;

public final class UserInfoTask extends AsyncTask<Object, Object, Object> {

    private UserInfoCallback callback;

    private UserInfo userInfo;

    public UserInfoTask(Context context, UserInfoCallback callback) {
        this.callback = callback;
        // The user is read from local storage once, when the task is built, and its token goes
        // into the request.
        userInfo = LocalDataStore.getUserInfo(context);
    }

    private TaskResult fetchUserInfo() {
        // Stays -1 unless a status is read.
        int status = -1;
        try {
            HttpRequest request = new HttpRequest();
            String json = request.setUrl("http://api.example/user_register/get_userinfo/")
                .addParams("token", userInfo.getToken2())
                .execute();

            JSONObject obj = new JSONObject(json);
            status = obj.getInt("status");
            switch (status) {
                // Status 0 builds a ShowableUserInfo from the reply and passes it as the result
                // data.
                case 0:
                    ShowableUserInfo info = new ShowableUserInfo();
                    // absent fields stay null
                    info.setEmail(obj.optString("email", null));
                    info.setUncertificateEmail(obj.optString("uncertificate_email", null));
                    info.setPhone(obj.optString("phone", null));
                    info.setQdid(obj.optString("qdid", null));
                    return new TaskResult(0, info);
                // Status 1 maps to code 1, which onPostExecute reports as onNetworkError.
                case 1:
                    return new TaskResult(1);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "UserInfoTask", e);
        }
        // Other statuses, or an exception, give code 2 with the status read so far, for onError.
        return new TaskResult(2, status);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchUserInfo();
    }

    @Override
    protected void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        switch (taskResult.status) {
            case 0:
                callback.onUserInfoLoaded((ShowableUserInfo) taskResult.data);
                break;
            case 1:
                callback.onNetworkError();
                break;
            default:
                callback.onError(taskResult.errorCode);
                break;
        }
    }

}

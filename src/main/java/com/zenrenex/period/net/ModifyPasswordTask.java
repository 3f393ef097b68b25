/*
 * Changes the account password. Both passwords are passed through Codec.encode when the task is
 * built and sent with the stored token off the main thread. The server's reply is then mapped to
 * exactly one listener callback on the main thread.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;
import com.zenrenex.period.util.Codec;

import org.json.JSONObject;

public final class ModifyPasswordTask extends AsyncTask<Object, Object, Object> {

    private UserInfo userInfo;

    private String oldPassword;

    private String newPassword;

    private PasswordModifyListener listener;

    public ModifyPasswordTask(Context context, String oldPassword, String newPassword,
            PasswordModifyListener callback) {
        // Encoding runs on the caller's thread at construction, so the fields hold and send only
        // the encoded values.
        this.oldPassword = Codec.encode(oldPassword);
        this.newPassword = Codec.encode(newPassword);
        this.listener = callback;
        
        userInfo = LocalDataStore.getUserInfo(context);
    }

    private TaskResult requestModifyPassword() {
        TaskResult result = null;

        int status = -1;
        try {
            HttpRequest request = new HttpRequest();
            String json = request.setUrl("http://api.example/user_register/modify_password/")
                .addParams("token", userInfo.getToken2(), "old_password", oldPassword,
                        "new_password", newPassword)
                .execute();

            // 解析Json
            JSONObject obj = new JSONObject(json);
            status = obj.getInt("status");
            // Server 0 is success, 1 maps to a network error and 20005 to a wrong old password.
            // Any other code reaches onError with that code kept.
            switch (status) {
                case 0:
                    result = new TaskResult(0);
                    break;
                case 1:
                    result = new TaskResult(1);
                    break;
                case 20005:
                    result = new TaskResult(2);
                    break;
                default:
                    result = new TaskResult(3, status);
                    break;
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "ModifyEmailTask", e);
            // On an exception, errorCode is -1 if no status was read yet; otherwise it is the
            // server status.
            result = new TaskResult(3, status);
        }

        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestModifyPassword();
    }

    @Override
    protected void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        // Status 3 covers both unknown server codes and exceptions. requestModifyPassword only
        // sets 0 to 3, so the default branch is never taken.
        switch (taskResult.status) {
            case 0:
                listener.onShow();
                break;
            case 1:
                listener.onNetworkError();
                break;
            case 2:
                listener.onOldPasswordWrong();
                break;
            case 3:
                listener.onError(taskResult.errorCode);
                break;
            default:
                break;
        }
    }

}

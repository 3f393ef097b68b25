/*
 * Logs in on a background thread by posting the e-mail and the hashed password, then reports on
 * the main thread through one of four LoginCallback methods. login maps the server status to a
 * local code from 0 to 3 in a TaskResult, and onPostExecute turns that code back into the matching
 * callback.
 */
package com.zenrenex.period.net;

import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.UserInfo;
import com.zenrenex.period.util.Codec;

import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Object, Object, Object> {

    private String email;

    private String password;

    private LoginCallback callback;

    public LoginTask(String email, String password, LoginCallback callback) {
        this.email = email;
        // Only Codec's hex MD5 digest of the password is kept, so the request sends the digest
        // rather than the plain text.
        this.password = Codec.encode(password);
        this.callback = callback;
    }

    private TaskResult login() {
        // Stays -1 unless the response is parsed far enough to read a status.
        int status = -1;
        try {
            HttpRequest request = new HttpRequest();
            String json = request.setUrl("http://api.example/user_register/login/")
                .addParams("email", email, "password", password)
                .execute();

            JSONObject obj = new JSONObject(json);
            status = obj.getInt("status");
            switch (status) {
                case 0:
                    UserInfo user = new UserInfo();
                    user.setToken2(obj.getString("token"));
                    user.setEmail(email);
                    return new TaskResult(0, user);
                // Status 20001 maps to code 1 (onShow) and 20005 maps to code 2 (onPasswordError).
                case 20001:
                    return new TaskResult(1);
                case 20005:
                    return new TaskResult(2);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "LoginTask", e);
        }
        // Any other status, or an exception, ends here with code 3, which onPostExecute sends to
        // onLoginFailed; the status passed along is the server's code, or -1 if it was never read.
        return new TaskResult(3, status);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return login();
    }

    @Override
    protected void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        switch (taskResult.status) {
            case 0:
                callback.onLoginSuccess((UserInfo) taskResult.data);
                break;
            case 1:
                callback.onShow();
                break;
            case 2:
                callback.onPasswordError();
                break;
            default:
                callback.onLoginFailed(taskResult.errorCode);
                break;
        }
    }

}

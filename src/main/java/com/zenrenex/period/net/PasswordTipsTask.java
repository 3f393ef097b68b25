/*
 * The request runs in doInBackground, and the activity hears back in onPostExecute through one of
 * three EmailTipsCallback methods, chosen by a local code from 0 to 2.
 */
package com.zenrenex.period.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

/**
 * Fetches the password tip saved for the e-mail the activity was started with (extra "email").
 */
public final class PasswordTipsTask extends AsyncTask {

    private EmailTipsCallback callback;

    private String email;

    /**
     * The type bound makes the argument both an Activity and an EmailTipsCallback, so one object
     * supplies the e-mail extra and receives the result; the extra is read here, on the thread
     * that builds the task, and is null when it is absent.
     */
    public <A extends Activity & EmailTipsCallback> PasswordTipsTask(final A activity) {
        callback = activity;
        email = activity.getIntent().getStringExtra("email");
    }

    private TaskResult fetchPasswordTips() {
        try {
            HttpRequest req = new HttpRequest();
            req = req.setUrl("http://server.example/user_register/get_password_tips/");
            String response = req.setParams("email", email).send();
            JSONObject json = new JSONObject(response);
            // The server's "status" field carries the tip text itself, and only the value
            // "not_found" means there is no tip.
            String passwordTips = json.getString("status");
            if ("not_found".equals(passwordTips)) {
                return new TaskResult(1);
            } else {
                return new TaskResult(0, passwordTips);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "PasswordTipsTask", e);
        }
        // Reached only after an exception; code 2 makes onPostExecute call onError(-1).
        return new TaskResult(2);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchPasswordTips();
    }

    @Override
    protected void onPostExecute(final Object result0) {
        TaskResult result = (TaskResult) result0;
        if (result.status == 0) {
            callback.onEmailTipsLoaded((String) result.data);
        } else if (result.status == 1) {
            callback.onNoEmailTips();
        } else if (result.status == 2) {
            callback.onError(-1);
        }
    }
}

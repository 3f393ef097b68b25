/*
 * Asks the server for email tips with no parameters, and reports a tip, the lack of one, or a
 * failure to an EmailTipsCallback.
 */
package com.zenrenex.period.net;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public final class EmailTipsTask extends AsyncTask {

    private EmailTipsCallback callback;

    public EmailTipsTask(final EmailTipsCallback c) {
        callback = c;
    }

    private static TaskResult fetchEmailTips() {
        try {
            HttpRequest req = new HttpRequest();
            req = req.setUrl("http://server.example/user_register/get_email_tips/");
            String response = req.setParams().send();
            JSONObject json = new JSONObject(response);
            // The tip text is read from the status field itself: the value not_found means there
            // is no tip, and any other string is passed on as the tip.
            String emailTips = json.getString("status");
            if ("not_found".equals(emailTips)) {
                return new TaskResult(1);
            } else {
                return new TaskResult(0, emailTips);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "GetEmailTipsTask", e);
        }
        return new TaskResult(2);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchEmailTips();
    }

    @Override
    protected void onPostExecute(final Object result0) {
        TaskResult result = (TaskResult) result0;
        if (result.status == 0) {
            callback.onEmailTipsLoaded((String) result.data);
        } else if (result.status == 1) {
            callback.onNoEmailTips();
        } else if (result.status == 2) {
            // Failures carry no server status here, so onError always receives -1.
            callback.onError(-1);
        }
    }
}

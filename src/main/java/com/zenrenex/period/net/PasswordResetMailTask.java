/*
 * Asks the server, in the background, to send a password reset mail for one e-mail address, then
 * calls the listener on the main thread according to the status string the server answers with.
 */
package com.zenrenex.period.net;

import android.os.AsyncTask;

import org.json.JSONObject;

public final class PasswordResetMailTask extends AsyncTask<Object, Object, Object> {

    private String email;

    private ForgetPasswordListener listener;

    public PasswordResetMailTask(String email, ForgetPasswordListener callback) {
        this.email = email;
        listener = callback;
    }

    private TaskResult requestForgetPassword() {
        TaskResult result;

        try {
            HttpRequest request = new HttpRequest();
            String json = request.setUrl("http://api.example/user_register/forget_pwd/").addParams("email", email)
                    .execute();

            JSONObject obj = new JSONObject(json);
            // The status is a string here: "success" gives 0 (onShow), "non_exist" gives 1
            // (onEmailNotExist), and anything else gives -1.
            String status = obj.getString("status");

            if ("non_exist".equals(status)) {
                result = new TaskResult(1);
            } else if ("success".equals(status)) {
                result = new TaskResult(0);
            } else {
                result = new TaskResult(-1);
            }
        } catch (Exception e) {
            // A failed request or unparsable JSON also gives -1, so the three switch cases in
            // onPostExecute cover every result.
            result = new TaskResult(-1);
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestForgetPassword();
    }

    @Override
    protected void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;

        switch (taskResult.status) {
            case 0:
                listener.onShow();
                break;
            case 1:
                listener.onEmailNotExist();
                break;
            case -1:
                listener.onError(-1);
                break;
        }
    }

}

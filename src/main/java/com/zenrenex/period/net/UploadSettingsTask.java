/*
 * Uploads the user's target, pregnancy and regularity preferences in the background with the
 * stored token. The server status is then mapped to a local code from 0 to 2, which onPostExecute
 * turns into one SyncCallback call on the main thread.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONObject;

public final class UploadSettingsTask extends AsyncTask<Object, Object, Object> {

    private OtherSettings settings;

    private SyncCallback callback;

    private UserInfo userInfo;

    public UploadSettingsTask(Context context, OtherSettings settings, SyncCallback callback) {
        this.settings = settings;
        this.callback = callback;
        // The token comes from the user that is stored when the task is built.
        userInfo = LocalDataStore.getUserInfo(context);
    }

    private TaskResult uploadSettings() {
        int status = -1;
        try {
            HttpRequest request = new HttpRequest();
            String json = request.setUrl("http://api.example/menstruation/modify_preference/")
                .addParams("token", userInfo.getToken2(),
                        "target", settings.getTarget() + "",
                        "pregnancy", settings.getPregnancy() + "",
                        "regularity", settings.getRegularity() + "")
                .execute();

            JSONObject obj = new JSONObject(json);
            status = obj.getInt("status");
            // Status 0 leads to onUpdateDone, and status 1 maps to code 1 and onNetworkError.
            switch (status) {
                case 0:
                    return new TaskResult(0);
                case 1:
                    return new TaskResult(1);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "UploadSettingsTask", e);
        }
        // Other statuses, or -1 when the request or parsing failed before a status was read, reach
        // onError through code 2.
        return new TaskResult(2, status);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return uploadSettings();
    }

    @Override
    protected void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        switch (taskResult.status) {
            case 0:
                callback.onUpdateDone();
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

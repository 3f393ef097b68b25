/*
 * Asks the server for a badge, sending the account token, device description, Android id and
 * current time in milliseconds. The returned gift id goes to the listener as the granted badge on
 * the main thread.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONObject;

public final class RequestBadgeTask extends AsyncTask<Object, Object, Object> {

    private UserInfo userInfo;

    private BadgeListener listener;

    public RequestBadgeTask(Context context, BadgeListener listener) {
        this.listener = listener;

        userInfo = LocalDataStore.getUserInfo(context);
    }

    private TaskResult requestBadge() {
        TaskResult result;

        try {
            HttpRequest request = new HttpRequest();
            String json = request.setUrl("http://api.example/badge_cops/request_badge/").addParams("token",
                    userInfo.getToken2(), "device_desc", AppConstants.deviceInfo, "android_id",
                    AppConstants.androidId, "time_stamp", System.currentTimeMillis() + "").execute();

            JSONObject obj = new JSONObject(json);
            // No status field is checked. A reply without an integer gift_id throws and becomes
            // status -1.
            int giftNum = obj.getInt("gift_id");

            // Integer.valueOf makes Java choose the TaskResult(int, Object) constructor, so the id
            // goes into data rather than errorCode.
            result = new TaskResult(0, Integer.valueOf(giftNum));
        } catch (Exception e) {
            result = new TaskResult(-1);
        }

        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestBadge();
    }

    @Override
    protected void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        switch (taskResult.status) {
            case -1:
                // errorCode is never set in this task, so onError always receives -1.
                listener.onError(-1);
                break;
            case 0:
                listener.onBadgeGranted((Integer) taskResult.data);
                break;
        }
    }

}

/*
 * Asks the server whether the stored user is a VIP and reports the answer through the listener
 * after the background work ends. Status 0 passes the vip flag to onVipChecked, and status 1 calls
 * onNetworkError. Any other status, or a failure, calls onError.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONObject;

public final class VipCheckTask extends AsyncTask {

    private VipCheckListener listener;
    private UserInfo user;

    public VipCheckTask(Context context, VipCheckListener listener) {
        this.listener = listener;
        user = LocalDataStore.getUserInfo(context);
    }

    private TaskResult checkVip() {
        // Stays -1 when the request or parsing fails before a status is read; checkVip then
        // returns code 2 with -1 as error code.
        int status = -1;
        try {

            String baseUrl = "http://api.example/vip/check_vip/";

            HttpRequest req = new HttpRequest();
            String rsp = req.url(baseUrl).params("token", user.getToken2()).request();

            JSONObject top = new JSONObject(rsp);
            status = top.getInt("status");
            if (status == 0) {
                boolean pidExist = top.getBoolean("vip");
                return new TaskResult(0, pidExist);
            } else if (status == 1) {
                return new TaskResult(1);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "CheckVipTask", e);
        }

        return new TaskResult(2, status);
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return checkVip();
    }

    @Override
    protected void onPostExecute(Object item) {
        TaskResult rst = (TaskResult)item;
        // Each of the three codes built by checkVip has a branch, so exactly one callback fires.
        if (rst.status == 0) {
            listener.onVipChecked((Boolean)rst.data);
        } else if (rst.status == 1) {
            listener.onNetworkError();
        } else if (rst.status == 2) {
            listener.onError(rst.errorCode);
        }
    }
}

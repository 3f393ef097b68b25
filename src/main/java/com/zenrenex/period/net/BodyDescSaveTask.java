/*
 * Posts a record's server id and description, with the user's token, as a form request in the
 * background. It then reports to a DeletePicListener on the UI thread.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONObject;

/**
 * Saves the description of a body record already on the server.
 */
public final class BodyDescSaveTask extends AsyncTask {

    private UserInfo user;
    private BodyRecord record;
    private DeletePicListener listener;

    public BodyDescSaveTask(Context context, BodyRecord record, DeletePicListener listener) {
        // The user is read when the task is built, so the token is the one stored at that moment.
        user = LocalDataStore.getUserInfo(context);
        this.record = record;
        this.listener = listener;
    }

    private TaskResult saveDesc() {
        HttpRequest req = new HttpRequest();
        // Stays -1 when the request or JSON parsing throws before a status is read.
        int status = -1;
        try {
            String url = "http://api.example/menstruation/modify_charac_desc/";
            String rsp = req.url(url).params("token", user.getToken2(),
                    "record_id", "" + record.getServerId(),
                    "description", record.getDesc()).request();
            JSONObject obj = new JSONObject(rsp);
            status = obj.getInt("status");
            if (status == 0) {
                return new TaskResult(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any nonzero status or failure builds a result with 1 and the status; for example, status
        // 3 gives TaskResult(1, 3).
        return new TaskResult(1, status);
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return saveDesc();
    }

    protected void onPostExecute(Object value) {
        TaskResult result = (TaskResult)value;
        super.onPostExecute(result);
        if (result.status == 0) {
            listener.onShow();
        } else {
            listener.onError(result.errorCode);
        }
    }

}

/*
 * Asks the server to delete one named picture from a body record, sending the record's server id
 * and the stored user token. It reports back through the listener after the background work ends.
 * Status 0 calls onShow, and every other outcome calls onError.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONObject;

public final class DeleteCharacPicTask extends AsyncTask {

    private UserInfo user;
    private BodyRecord record;
    private String picName;
    private DeletePicListener listener;

    public DeleteCharacPicTask(Context context, BodyRecord record,
            String picName, DeletePicListener listener) {
        user = LocalDataStore.getUserInfo(context);
        this.record = record;
        this.picName = picName;
        this.listener = listener;
    }

    private TaskResult deletePic() {
        HttpRequest req = new HttpRequest();
        // Stays -1 when the request or parsing fails before a status is read, and is then passed
        // as the error code.
        int status = -1;
        try {
            String url = "http://api.example/menstruation/delete_charac_pic/";
            String rsp = req.url(url).params("token", user.getToken2(),
                    "record_id", "" + record.getServerId(),
                    "pic_name", picName).request();
            JSONObject obj = new JSONObject(rsp);
            status = obj.getInt("status");
            if (status == 0) {
                return new TaskResult(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a reply with status 3 gives TaskResult(1, 3), so onPostExecute calls
        // onError(3).
        return new TaskResult(1, status);
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return deletePic();
    }

    protected void onPostExecute(Object value) {
        TaskResult result = (TaskResult)value;
        super.onPostExecute(result);
        // Only 0 means deleted; the failure result is built with status 1.
        if (result.status == 0) {
            listener.onShow();
        } else {
            listener.onError(result.errorCode);
        }
    }

}

/*
 * Loads the user's body records from the server on a background thread and hands them to a
 * BodyRecordsCallback on the main thread. The constructor reads the stored user info once.
 * doInBackground posts its token, parses the JSON reply into BodyRecord objects with their
 * pictures, and wraps them in a TaskResult. onPostExecute then passes on either the records or an
 * error code.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.data.BodyRecord.PictureInfo;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BodyRecordsTask extends AsyncTask {

    private BodyRecordsCallback callback;
    private UserInfo userInfo;

    public BodyRecordsTask(final Context context, final BodyRecordsCallback c) {
        userInfo = LocalDataStore.getUserInfo(context);
        callback = c;

    }

    /**
     * Returns status 0 with the records array only when the server status is 0. Any other status,
     * or any exception while sending or parsing, yields status 1 with the status seen so far; that
     * status stays -1 if the failure came before it was read.
     */
    private TaskResult fetchBodyRecords() {
        int status = -1;
        try {
            HttpRequest req = new HttpRequest();
            req = req.setUrl("http://server.example/menstruation/get_characters/");
            String response = req.setParams("token", userInfo.getToken2()).send();

            JSONObject json = new JSONObject(response);
            status = json.getInt("status");
            if (status == 0) {
                JSONArray arr = json.getJSONArray("data");
                BodyRecord[] records = new BodyRecord[arr.length()];
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // the server list is stored in reverse order
                for (int i = 0, j = arr.length() - 1; j >= 0; i++, j--) {
                    JSONObject recObj = arr.getJSONObject(j);
                    int id = recObj.getInt("id");
                    Date date = dateFormat.parse(recObj.getString("date"));
                    String desc = recObj.getString("description");
                    JSONArray picsArr = recObj.getJSONArray("pictures");
                    ArrayList<PictureInfo> picInfoList = new ArrayList<PictureInfo>();
                    for (int k = 0; k < picsArr.length(); k++) {
                        // Each picture is a positional array: index 0 is passed as the picture,
                        // index 2 as an int and index 3 as the name; index 1 is not read.
                        JSONArray picArr = picsArr.getJSONArray(k);
                        String pic = picArr.getString(0);
                        int p = picArr.getInt(2);
                        String picName = picArr.getString(3);
                        picInfoList.add(new PictureInfo(picName, p, pic));
                    }
                    BodyRecord r = new BodyRecord(picInfoList, desc, date, id);
                    records[i] = r;
                }
                return new TaskResult(0, records);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TaskResult(1, status);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchBodyRecords();
    }

    @Override
    protected void onPostExecute(Object result0) {
        TaskResult result = (TaskResult) result0;
        super.onPostExecute(result);
        // Only status 0 carries a BodyRecord array in data; any other result goes to onError.
        if (result.status == 0) {
            callback.onBodyRecordsLoaded((BodyRecord[]) result.data);
        } else {
            callback.onError(result.errorCode);
        }
    }
}

/*
 * Uploads one symptom's values in the background with the stored user's token, then reports on the
 * main thread: saved, network error, or another error carrying the server status.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves one symptom's values for the given dates; sent as a flat list of date, value pairs, the
 * form get_one_symptom_by_month answers with.
 */
public final class SymptomSaveTask extends AsyncTask {

    private SymptomSaveCallback callback;
    private UserInfo userInfo;
    private String symptom;
    private Date[] dates;
    /**
     * Runs in parallel to dates: values[i] is the value for dates[i], so the array needs at least
     * dates.length entries.
     */
    private Integer[] values;

    public SymptomSaveTask(final Context context, final String symptom, final Date[] dates, final Integer[] values,
            final SymptomSaveCallback callback) {
        this.symptom = symptom;
        this.dates = dates;
        this.values = values;
        this.callback = callback;
        // The user is read once, when the task is built, so the token sent is the one stored at
        // that moment.
        userInfo = LocalDataStore.getUserInfo(context);
    }

    private TaskResult saveSymptoms() {
        int status = -1;
        try {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            JSONArray data = new JSONArray();
            // Two dates with values 2 and 0 give a four-element array: first date string, 2,
            // second date string, 0. A shorter values array or a null entry throws here and ends
            // in the failure result.
            for (int i = 0; i < dates.length; i++) {
                data.put(dateFormat.format(dates[i]));
                data.put(values[i].intValue());
            }
            HttpRequest req = new HttpRequest();
            req = req.setUrl("http://api.example/menstruation/upload_symptom/");
            String response = req.setParams("token", userInfo.getToken2(), "symptom", symptom,
                    "symptom_date", data.toString()).send();
            JSONObject json = new JSONObject(response);
            status = json.getInt("status");
            // Status 0 means saved; status 1 maps to code 1, which onPostExecute sends to
            // onNetworkError.
            switch (status) {
                case 0:
                    return new TaskResult(0);
                case 1:
                    return new TaskResult(1);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "SymptomSaveTask", e);
        }
        // Any other status, or -1 when none was read, goes with code 2 to the default branch,
        // which calls onError.
        return new TaskResult(2, status);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return saveSymptoms();
    }

    @Override
    protected void onPostExecute(Object result0) {
        TaskResult result = (TaskResult) result0;
        switch (result.status) {
            case 0:
                callback.onSymptomsSaved();
                break;
            case 1:
                callback.onNetworkError();
                break;
            default:
                callback.onError(result.errorCode);
                break;
        }
    }
}

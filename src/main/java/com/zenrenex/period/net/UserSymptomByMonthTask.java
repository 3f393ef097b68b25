/*
 * Loads one symptom's per-day values and the periods for a given month. It first publishes the
 * cached copy from LocalDataStore if one exists, then fetches, caches and delivers the server's
 * version. Data travels as a three-element array of dates, values and periods, both in the cache
 * and in TaskResult. The callback receives it split back into typed arrays, together with the year
 * and month.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserSymptomByMonthTask extends AsyncTask {

    private UserSymptomByMonthCallback callback;
    private Context context;
    private UserInfo userInfo;
    private int year;
    private int month;
    private String symptom;

    public UserSymptomByMonthTask(final Context context, final int year, final int month, final String symptom,
            final UserSymptomByMonthCallback callback) {
        this.context = context;
        this.year = year;
        this.month = month;
        this.symptom = symptom;
        this.callback = callback;
        userInfo = LocalDataStore.getUserInfo(context);
    }

    private TaskResult fetchUserSymptoms() {
        HttpRequest req = new HttpRequest();
        int status = -1;
        try {
            // The cache key is the symptom, year and month; onProgressUpdate casts the entry as
            // the same three-element array that saveEntry writes below.
            Object[] cached = LocalDataStore.getEntry(context, symptom, year, month);
            if (cached != null) {
                // The cast to Object passes the array as a single varargs argument; without it,
                // its three elements would arrive separately and values[0] would hold only the
                // dates.
                publishProgress((Object) cached);
            }
            req = req.setUrl("http://server.example/menstruation/get_one_symptom_by_month/");
            String response = req.setParams("token", userInfo.getToken2(), "year", year + "", "month", (month + 1) + "",
                    "symptom", symptom).send();
            JSONObject json = new JSONObject(response);
            status = json.getInt("status");
            // Status 1 becomes code 1 and is reported as a network error. Only status 0 is parsed.
            // Other statuses and exceptions become code 2 with the status read, or -1 if none was
            // read.
            switch (status) {
                case 1:
                    return new TaskResult(1);
                case 0:
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    JSONArray menstruations = json.getJSONArray("menstruations");
                    Period[] menArray = new Period[menstruations.length()];
                    for (int i = 0; i < menstruations.length(); i++) {
                        JSONObject menObj = menstruations.getJSONObject(i);
                        Period p = PeriodJsonParser.parsePeriod(menObj);
                        menArray[i] = p;
                    }

                    // flat list of date, value pairs
                    JSONArray data = json.getJSONArray("symptom_date");
                    // Entries alternate date then value, so [d1, v1, d2, v2] gives dates [d1, d2]
                    // and values [v1, v2]; an odd length throws inside the loop and ends as an
                    // error result.
                    Date[] dates = new Date[data.length() / 2];
                    int[] values = new int[data.length() / 2];
                    for (int i = 0; i < data.length(); i += 2) {
                        dates[i / 2] = dateFormat.parse(data.getString(i));
                        values[i / 2] = data.getInt(i + 1);
                    }
                    Object[] dataArray = new Object[] { dates, values, menArray };
                    // The server result replaces the cached entry, so the next load of this month
                    // publishes it as progress.
                    LocalDataStore.saveEntry(context, symptom, year, month, dataArray);
                    return new TaskResult(0, dataArray);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "GetUserSymptomTask", e);
        }
        return new TaskResult(2, status);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchUserSymptoms();
    }

    @Override
    protected void onPostExecute(Object result0) {
        TaskResult result = (TaskResult) result0;
        switch (result.status) {
            case 0:
                callback.onUserSymptomsLoaded(year, month,
                        (Date[]) ((Object[]) result.data)[0], (int[]) ((Object[]) result.data)[1],
                        (Period[]) ((Object[]) result.data)[2]);
                break;
            case 1:
                callback.onNetworkError();
                break;
            default:
                callback.onError(result.errorCode);
        }
        super.onPostExecute(result0);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        Object[] vals = (Object[]) values[0];
        // Cached progress is passed on only for the cervical_mucus and has_sex symptoms; for any
        // other symptom the cached entry is read but not reported.
        if ("cervical_mucus".equals(symptom)) {
            callback.onUserSymptomsProgress(year, month, (Date[]) vals[0],
                    (int[]) vals[1], (Period[]) vals[2]);
        } else if ("has_sex".equals(symptom)) {
            callback.onUserSymptomsProgress(year, month,
                    (Date[]) vals[0], (int[]) vals[1], (Period[]) vals[2]);
        }
    }
}

/*
 * Loads one cycle's period data and symptom records from the server in the background and reports
 * the outcome to an OvulationDataCallback on the main thread. The constructor captures the user
 * info and the query date. doInBackground runs fetchSymptoms, which turns the server reply into a
 * TaskResult, and onPostExecute maps that result's status to a single callback method. The type
 * string is sent with the request and also handed back to onRecordsLoaded, so a callback shared by
 * several requests can tell them apart.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.UserInfo;
import com.zenrenex.period.net.HttpRequest;
import com.zenrenex.period.net.TaskResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OvulationSymptomTask extends AsyncTask<Object, Object, Object> {

    /**
     * Read once in the constructor, on the calling thread; its second token is sent with the
     * request.
     */
    private UserInfo userInfo;
    private OvulationDataCallback callback;
    private int year;
    /**
     * Zero-based like Calendar.MONTH, because fetchSymptoms sends month + 1: month 0 goes out as
     * "1".
     */
    private int month;
    private int day;
    private String type;

    public OvulationSymptomTask(Context ctx, String type, int year, int month, int day, OvulationDataCallback callback) {
        userInfo = LocalDataStore.getUserInfo(ctx);
        this.callback = callback;
        this.year = year;
        this.month = month;
        this.day = day;
        this.type = type;
    }

    private TaskResult fetchSymptoms() {
        HttpRequest http = new HttpRequest();
        // Stays -1 if the request or the reading of the reply fails before a status is read, and
        // that -1 is then carried in the status 3 result.
        int status = -1;
        try {
            String response = http.url("https://period.example/menstruation/get_ovulation_symptom_by_period/")
                    .params("token", userInfo.getToken2(), "year", year + "", "month", (month + 1) + "",
                            "date", day + "", "type", type)
                    .send();
            JSONObject result = new JSONObject(response);
            status = result.getInt("status");
            // Server status 0 yields result 0 carrying the Period and the records, 1 yields 1, and
            // 10002 yields 2. Any other status breaks out of the switch to result 3 with that
            // status.
            switch (status) {
            case 0:
                DateFormat s = new SimpleDateFormat("yyyy-MM-dd");
                JSONObject mensobj = result.getJSONObject("menstruation");
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // All five dates must be present in yyyy-MM-dd form. A missing key or a malformed
                // date throws, and the catch path then returns result 3 with status 0.
                Date startDate = sdf.parse(mensobj.getString("start_date"));
                Date endDate = sdf.parse(mensobj.getString("period_end_date"));
                Date cycleEndDate = sdf.parse(mensobj.getString("cycle_end_date"));
                Date expect_period_end_date = sdf.parse(mensobj.getString("expect_period_end_date"));
                Date expect_cycle_end_date = sdf.parse(mensobj.getString("expect_cycle_end_date"));

                // These integer fields are also required; getInt throws when one is missing.
                int cycleLength = mensobj.getInt("cycle_length");
                int periodLength = mensobj.getInt("period_length");
                int state = mensobj.getInt("state");

                Period period = new Period(startDate, endDate, cycleEndDate, cycleLength, periodLength, state,
                        expect_period_end_date, expect_cycle_end_date);

                JSONArray symptomlistobj = result.getJSONArray("symptoms");
                OvulationRecord[] records = new OvulationRecord[symptomlistobj.length()];
                for (int i = 0; i < symptomlistobj.length(); i++) {
                    // Each symptom is a positional array: the date string at index 0, the
                    // temperature at 1 (0.0 if absent), then the mucus, type, cervix and backache
                    // strings (null if absent). This type is the record's own and shadows the
                    // task's type field.
                    JSONArray symptomobj = symptomlistobj.getJSONArray(i);
                    Date date = s.parse(symptomobj.getString(0));
                    float temperature = (float) symptomobj.optDouble(1, 0.0);
                    String mucus = symptomobj.optString(2, null);
                    String type = symptomobj.optString(3, null);
                    String cervix = symptomobj.optString(4, null);
                    String backache = symptomobj.optString(5, null);
                    records[i] = new OvulationRecord(date, temperature, mucus, type, cervix, backache);
                }
                // Period first and records second; onPostExecute unpacks them by the same indexes.
                return new TaskResult(0, new Object[] { period, records });
            case 1:
                return new TaskResult(1);
            case 10002:
                return new TaskResult(2);
            default:
                break;
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so execution continues to the failure result
            // below.
            Log.e("GetOvulationSymptomByPeriodTask", "GetAllSymptomByPeriod", e);
        }
        return new TaskResult(3, status);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchSymptoms();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread, so the callback can touch views directly.
        TaskResult tr = (TaskResult) result;
        switch (tr.status) {
        case 0:
            callback.onRecordsLoaded(type, (Period) ((Object[]) tr.data)[0],
                    (OvulationRecord[]) ((Object[]) tr.data)[1]);
            break;
        case 1:
            // Server status 1 is reported as a network error.
            callback.onNetworkError();
            break;
        case 2:
            // Result 2 reports success with no data, so both the period and the records are null.
            callback.onRecordsLoaded(type, null, null);
            break;
        case 3:
            // Every failure that reaches result 3 passes tr.errorCode to onError.
            callback.onError(tr.errorCode);
            break;
        default:
            break;
        }
    }

}

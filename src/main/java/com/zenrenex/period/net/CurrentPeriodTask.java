/*
 * Fetches the current period, cycle data and preference indices from the server, either
 * asynchronously for a CurrentPeriodCallback or synchronously through fetchCurrentPeriodSync. The
 * request carries the token, the local time, the whole-hour time-zone offset and the update_db
 * flag. fetchCurrentPeriod maps the server status to an internal code: 0 for success, 1 leading to
 * onUnauthorized, 2 leading to onNetworkError, 3 leading to onError. On success onPostExecute
 * stores the preferences in OtherSettings before passing the period data on. It does nothing when
 * the task was run synchronously or has no callback.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public final class CurrentPeriodTask extends AsyncTask {

    private CurrentPeriodCallback callback;
    private Context context;
    private UserInfo userInfo;
    // set when run synchronously; the callback is then skipped
    private boolean cancelled;

    /**
     * Sent to the server as update_db; the two-argument constructor sets it to true.
     */
    private boolean updateDb;

    public CurrentPeriodTask(final Context c, final CurrentPeriodCallback cb) {
        this(c, cb, true);
    }

    public CurrentPeriodTask(final Context c, final CurrentPeriodCallback cb, final boolean update) {
        context = c;
        callback = cb;
        userInfo = LocalDataStore.getUserInfo(context);
        cancelled = false;
        updateDb = update;
    }

    private TaskResult fetchCurrentPeriod() {
        int status = -1;
        try {
            final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // getRawOffset ignores daylight saving, and integer division drops minutes, so
            // UTC+5:30 gives 5 and UTC-3 gives -3.
            int tz = Calendar.getInstance().getTimeZone().getRawOffset()/(3600*1000); // whole hours
            HttpRequest req = new HttpRequest();
            req.setUrl("http://server.example/menstruation/get_current_calu_menstruation/");
            req.setParams("token", userInfo.getToken2(), "edit_time", timeFormat.format(new Date()), "timezone_offset",
                    tz + "", "update_db", updateDb + "");

            String response = req.send();
            JSONObject json = new JSONObject(response);
            status = json.getInt("status");
            // Statuses 10002 and 1 become internal codes 1 and 2. Statuses 2 and 3 are only logged
            // and fall through to the error result. Any status from 21001 to 21008 is parsed as
            // success, and every other status also ends as code 3.
            switch (status) {
                case 10002:
                    return new TaskResult(1);
                case 1:
                    return new TaskResult(2);
                case 2:
                case 3:
                    Log.e("NetworkTask", "GetCurrentPeriodTask status=" + status);
                    break;
                case 21001:
                case 21002:
                case 21003:
                case 21004:
                case 21005:
                case 21006:
                case 21007:
                case 21008:
                    JSONObject prevJson = json.getJSONObject("menstruation");
                    Period prev = PeriodJsonParser.parsePeriod(prevJson);
                    PeriodCycleData periodData = PeriodJsonParser.parsePeriodCycleData(json);
                    JSONObject preferenceJson = json.getJSONObject("preference");
                    int targetIndex = preferenceJson.getInt("target");
                    int pregnancyIndex = preferenceJson.getInt("pregnancy");
                    int regulatiry = preferenceJson.getInt("regularity");
                    // The values are ordered period, target, pregnancy, regularity, cycle data;
                    // onPostExecute unpacks them by these indices, so both places must change
                    // together.
                    return new TaskResult(0,
                            new Object[] { prev, targetIndex, pregnancyIndex, regulatiry, periodData });
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "GetCurrentPeriodTask", e);
        }
        return new TaskResult(3, status);
    }

    /**
     * Runs the task and blocks on get() until doInBackground has finished. It returns the
     * five-element value array on success, and null for any other code or if waiting fails.
     * Setting cancelled first makes onPostExecute return early, so neither the settings nor the
     * callback are touched. An AsyncTask can be executed only once, so this instance cannot be
     * started again with execute.
     */
    public Object[] fetchCurrentPeriodSync() {
        cancelled = true;
        execute();
        try {
            TaskResult result = (TaskResult) get();
            switch (result.status) {
                case 0:
                    return (Object[]) result.data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchCurrentPeriod();
    }

    @Override
    protected void onPostExecute(Object result0) {
        TaskResult result = (TaskResult) result0;
        if (cancelled || callback == null) {
            return;
        }
        switch (result.status) {
            case 3:
                callback.onError(result.errorCode);
                break;
            case 0:
                Object[] values = (Object[]) result.data;
                Period current = (Period) values[0];
                int targetIndex = (Integer) values[1];
                int pregnancyIndex = (Integer) values[2];
                int regularity = (Integer) values[3];
                PeriodCycleData periodData = (PeriodCycleData) values[4];
                // The preferences are saved before the callback runs, so they are stored by the
                // time the caller learns of the new period.
                OtherSettings.load(context).setTarget(targetIndex).setPregnancy(pregnancyIndex)
                        .setRegularity(regularity).save(context);
                callback.onCurrentPeriodLoaded(periodData, current);
                break;
            case 1:
                callback.onUnauthorized();
                break;
            case 2:
                callback.onNetworkError();
                break;
        }
    }
}

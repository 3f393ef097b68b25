/*
 * Uploads a newly calculated period together with the user's target, pregnancy and regularity
 * settings. It then passes the server's recalculated period and cycle data, or a failure, to the
 * listener on the main thread. Settings and user info are loaded when the task is built, but the
 * period's dates are read only when the request runs. uploadPeriod turns the reply into a
 * TaskResult, and onPostExecute dispatches on its local status.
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
import java.util.TimeZone;

import org.json.JSONObject;

public final class UploadPeriodTask extends AsyncTask<Object, Object, Object> {

    /**
     * Its dates and state are read in the background while the request is built, not copied at
     * construction.
     */
    private Period period;
    
    private OtherSettings settings;
    
    private PeriodUploadListener listener;
    
    private UserInfo userInfo;
    
    public UploadPeriodTask(Context context, Period period, PeriodUploadListener listener) {
        this.period = period;
        // Loaded once here, so settings changed after construction are not part of this upload.
        settings = OtherSettings.load(context);
        this.listener = listener;
        
        userInfo = LocalDataStore.getUserInfo(context);
    }
    
    private TaskResult uploadPeriod() {
        TaskResult result = null;
        
        int status = -1;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat tsf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            TimeZone tz = Calendar.getInstance().getTimeZone();
            // Whole hours, truncated and without daylight saving: a raw offset of 34200000 ms
            // (+9:30) is sent as 9.
            int offset = tz.getRawOffset() / 3600000;
            
            HttpRequest request = new HttpRequest();
            request.setUrl("http://api.example/menstruation/upload_new_calu_menstruation/")
                .addParams("token", userInfo.getToken2(),
                        "group_id", (System.currentTimeMillis() / 1000) + "",
                        "start_date", df.format(period.getCycleStartDate()),
                        "period_end_date", df.format(period.getPeriodEndDate()),
                        "cycle_end_date", df.format(period.getCycleEndDate()),
                        "expect_period_end_date", df.format(period.getExpectPeriodEndDate()),
                        "expect_cycle_end_date", df.format(period.getExpectCycleEndDate()),
                        "state", period.getState().value + "",
                        "target", settings.getTarget() + "",
                        "pregnancy", settings.getPregnancy() + "",
                        "regularity", settings.getRegularity() + "",
                        "edit_time", tsf.format(new Date()),
                        "timezone_offset", offset + "");
            
            String json = request.execute();
            
            // 解析Json
            JSONObject obj = new JSONObject(json);
            status = obj.getInt("status");
            // Codes 21001 to 21008 succeed with the returned period and cycle data. Server 1
            // becomes status 1 (network error), 4 becomes 2 (onAction), and any other code becomes
            // 3 with that code kept.
            switch (status) {
            case 21001:
            case 21002:
            case 21003:
            case 21004:
            case 21005:
            case 21006:
            case 21007:
            case 21008:
                Period retPeriod = PeriodJsonParser.parsePeriod(obj.getJSONObject("menstruation"));
                PeriodCycleData cycleData = PeriodJsonParser.parsePeriodCycleData(obj);
                result = new TaskResult(0, new Object[] { retPeriod, cycleData });
                break;
            case 1:
                result = new TaskResult(1);
                break;
            case 4:
                result = new TaskResult(2);
                break;
            default:
                result = new TaskResult(3, status);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "GetCurrentPeriodTask", e);
            // Request and parse failures both end here, and errorCode is -1 only if the status was
            // not yet read.
            result = new TaskResult(3, status);
        }
        
        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return uploadPeriod();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;
        // With a null listener, the upload still runs and its result is ignored.
        if (listener != null) {
            switch (taskResult.status) {
            case 0:
                // The array holds the period at index 0 and the cycle data at index 1, while
                // onPeriodUploaded takes them in the opposite order.
                PeriodCycleData cycleData = (PeriodCycleData) ((Object[])taskResult.data)[1];
                Period uploadedPeriod = (Period) ((Object[])taskResult.data)[0];
                listener.onPeriodUploaded(cycleData, uploadedPeriod);
                break;
            case 1:
                listener.onNetworkError();
                break;
            case 2:
                listener.onAction();
                break;
            case 3:
                listener.onError(taskResult.errorCode);
                break;
            default:
                break;
            }
        }
    }

}

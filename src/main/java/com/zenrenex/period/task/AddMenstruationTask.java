/*
 * Sends a past period's start and end dates, with the edit time and the device's time zone offset,
 * to the server in the background. requestAddMenstruation reduces the reply to a local code from 0
 * to 4 in a TaskResult. For codes 0 and 1 the data is an Object array of parsed values, which
 * onPostExecute reads back by index to call the matching MenstruationModifyListener method on the
 * main thread.
 */
package com.zenrenex.period.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.UserInfo;
import com.zenrenex.period.net.HttpRequest;
import com.zenrenex.period.net.MenstruationModifyListener;
import com.zenrenex.period.net.PeriodJsonParser;
import com.zenrenex.period.net.TaskResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Adds a past period to the history; answered like ModifyMenstruationTask.
 */
public final class AddMenstruationTask extends AsyncTask<Object, Object, Object> {

    private Date startDate;

    private Date endDate;

    private UserInfo userInfo;

    private MenstruationModifyListener listener;

    public AddMenstruationTask(Context context, Date startDate, Date endDate, MenstruationModifyListener listener) {
        // The stored user is read when the task is built, and its token goes into the request.
        userInfo = LocalDataStore.getUserInfo(context);
        this.listener = listener;

        this.startDate = startDate;
        this.endDate = endDate;
    }

    private TaskResult requestAddMenstruation() {
        // Every path below assigns result, so this null start is never returned.
        TaskResult result = null;

        int status = -1;
        try {
            HttpRequest request = new HttpRequest();

            SimpleDateFormat tsf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            TimeZone tz = Calendar.getInstance().getTimeZone();
            // Gives the raw offset in whole hours, truncated toward zero and without daylight
            // saving: UTC+8 gives 28800000 / 3600000 = 8, and UTC+5:30 gives 19800000 ms and so 5.
            int offset = tz.getRawOffset() / 3600000;

            request.setUrl("http://api.example/menstruation/add_menstruation/");
            // Dates are sent as yyyy-MM-dd in the device's default time zone, and edit_time is the
            // current moment to the second.
            request.addParams("token", userInfo.getToken2(),
                        "start_date", sf.format(startDate),
                        "period_end_date", sf.format(endDate),
                        "edit_time", tsf.format(new Date()),
                        "timezone_offset", offset + "");

            String json = request.execute();

            JSONObject obj = new JSONObject(json);
            status = obj.getInt("status");
            switch (status) {
            // Statuses 21001 to 21008 all carry the updated history, the new current period and
            // the cycle data, parsed into code 0. The array order here must match the indices
            // onPostExecute reads.
            case 21001:
            case 21002:
            case 21003:
            case 21004:
            case 21005:
            case 21006:
            case 21007:
            case 21008:
                ArrayList historyList = PeriodJsonParser.parseHistory(obj);
                Period newCurrentPeriod = PeriodJsonParser.parsePeriod(obj.getJSONObject("menstruation"));
                PeriodCycleData cycleData = PeriodJsonParser.parsePeriodCycleData(obj);

                result = new TaskResult(0, new Object[] {historyList, newCurrentPeriod, cycleData});
                break;
            // Status 0 carries only a history list, returned as code 1.
            case 0:
                ArrayList list = PeriodJsonParser.parseHistory(obj);
                result = new TaskResult(1, new Object[] {list});
                break;
            // Status 1 becomes code 2 (onNetworkError), and status 4 becomes code 3 (onAction).
            case 1:
                result = new TaskResult(2);
                break;
            case 4:
                result = new TaskResult(3);
                break;
            default:
                result = new TaskResult(4, status);
            }
        } catch (Exception e) {
            // An exception, including a missing field in the reply, gives code 4 with the status
            // read so far, or -1 if none was read.
            result = new TaskResult(4, status);
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestAddMenstruation();
    }

    @Override
    protected void onPostExecute(Object result) {
        TaskResult taskResult = (TaskResult) result;

        if (taskResult.status == 0) {
            // Indices 0, 1 and 2 follow the order in which the array was built for code 0.
            ArrayList historyList = (ArrayList) ((Object[])taskResult.data)[0];
            Period newCurrentPeriod = (Period) ((Object[])taskResult.data)[1];
            PeriodCycleData cycleData = (PeriodCycleData) ((Object[])taskResult.data)[2];
            listener.onMenstruationModified(historyList, newCurrentPeriod, cycleData);
        } else if (taskResult.status == 1) {
            ArrayList historyList = (ArrayList) ((Object[])taskResult.data)[0];
            listener.onHistoryLoaded(historyList);
        } else if (taskResult.status == 2) {
            listener.onNetworkError();
        } else if (taskResult.status == 3) {
            listener.onAction();
        } else {
            // Code 4, from an unlisted status or from an exception, ends here.
            listener.onError(taskResult.errorCode);
        }
    }

}

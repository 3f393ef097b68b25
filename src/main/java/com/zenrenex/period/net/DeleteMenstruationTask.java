/*
 * Deletes the period starting on a given date on the server and returns the updated period
 * history. The reply status picks one of three TaskResult codes. onPostExecute maps those codes to
 * onHistoryLoaded, onNetworkError or onError on the MenstruationHistoryCallback.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public final class DeleteMenstruationTask extends AsyncTask {

    private UserInfo user;
    private MenstruationHistoryCallback listener;
    private Date date;

    public DeleteMenstruationTask(Context context, Date startDate,
            MenstruationHistoryCallback listener) {
        user = LocalDataStore.getUserInfo(context);
        this.listener = listener;
        date = startDate;
    }

    private TaskResult deleteMenstruation() {

        String url = "http://api.example/menstruation/delete_menstruation/";

        int status = -1;
        try {
            HttpRequest req = new HttpRequest();

            // The start date is formatted as zero-padded year-month-day in the device's default
            // time zone.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String rsp = req.url(url)
                    .params("token", user.getToken2(),
                            "start_date", df.format(date)).request();

            JSONObject obj = new JSONObject(rsp);
            status = obj.getInt("status");
            // Status 0 carries the new history parsed from the same reply and status 1 maps to
            // onNetworkError. Any other status, or an exception, falls through to code 2 with the
            // status, or -1, as error code.
            switch (status) {
                case 0:
                    ArrayList periodList = PeriodJsonParser.parseHistory(obj);
                    return new TaskResult(0, periodList);
                case 1:
                    return new TaskResult(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TaskResult(2, status);
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return deleteMenstruation();
    }

    @Override
    protected void onPostExecute(Object item) {
        TaskResult rst = (TaskResult)item;
        // Branches on the three codes built by deleteMenstruation, so exactly one callback fires.
        if (rst.status == 0)
            listener.onHistoryLoaded((ArrayList)rst.data);
        else if (rst.status == 1)
            listener.onNetworkError();
        else
            listener.onError(rst.errorCode);
    }

}

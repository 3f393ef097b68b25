/*
 * Loads the period history, first publishing any locally cached list as progress. It then replaces
 * that list with the server's list, which is also saved back to the local store. Results reach a
 * MenstruationHistoryProgressCallback on the main thread: the cached list through
 * onHistoryProgress, and the final list or a failure through onPostExecute.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MenstruationHistoryTask extends AsyncTask {

    private MenstruationHistoryProgressCallback callback;
    private Context context;
    private UserInfo userInfo;

    public MenstruationHistoryTask(final Context c, final MenstruationHistoryProgressCallback cb) {
        context = c;
        userInfo = LocalDataStore.getUserInfo(context);
        callback = cb;
    }

    private TaskResult fetchMenstruationHistory() {
        HttpRequest req = new HttpRequest();
        int status = -1;
        try {
            // cached history is shown first, then replaced by the server's
            @SuppressWarnings("unchecked")
            ArrayList<Period> cached = (ArrayList<Period>) LocalDataStore.getHistoryPeriods(context);
            // publishProgress queues delivery to onProgressUpdate on the main thread, ahead of the
            // final result, so the cached list arrives first.
            if (cached != null) {
                publishProgress(cached);
            }
            req = req.setUrl("http://server.example/menstruation/history_menstruation/");
            String response = req.setParams("token", userInfo.getToken2()).send();

            JSONObject json = new JSONObject(response);
            status = json.getInt("status");
            // Server status 1 becomes internal code 1 and is reported as a network error. Status 0
            // is parsed, cached and returned. Anything else, or an exception, becomes code 2 with
            // the status read, or -1 if none was read.
            switch (status) {
                case 1:
                    return new TaskResult(1);
                case 0:
                    ArrayList<Period> list = PeriodJsonParser.parseHistory(json);
                    // Saving before returning means the next run publishes this list as its cached
                    // progress.
                    LocalDataStore.saveHistoryPeriods(context, list);
                    return new TaskResult(0, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TaskResult(2, status);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchMenstruationHistory();
    }

    @Override
    protected void onPostExecute(Object result0) {
        TaskResult result = (TaskResult) result0;
        if (result.status == 0) {
            callback.onHistoryLoaded((ArrayList<Period>) result.data);
        } else if (result.status == 1) {
            callback.onNetworkError();
        } else {
            callback.onError(result.errorCode);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        ArrayList<Period> p = (ArrayList<Period>) values[0];
        super.onProgressUpdate(p);
        callback.onHistoryProgress(p);
    }
}

/*
 * Loads the user's custom symptom types from the server in the background and reports them to a
 * CustomSymptomsCallback. The stored user's token is posted. Each entry of the symptoms array
 * becomes a CustomSymptomType in server order. onPostExecute passes on either the array or an
 * error code.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Symptom.CustomSymptomType;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CustomSymptomsTask extends AsyncTask {

    private CustomSymptomsCallback callback;
    private UserInfo userInfo;

    public CustomSymptomsTask(final Context context, final CustomSymptomsCallback c) {
        userInfo = LocalDataStore.getUserInfo(context);
        callback = c;
    }

    /**
     * Server status 0 gives status 0 with the array. Any other status, or an exception, gives
     * status 1 with the status read, or -1 when the failure came first. An empty symptoms array
     * yields an empty, non-null result.
     */
    private TaskResult fetchCustomSymptoms() {
        HttpRequest req = new HttpRequest();
        int status = -1;
        try {
            req = req.setUrl("http://server.example/menstruation/get_custom_symptoms/");
            String response = req.setParams("token", userInfo.getToken2()).send();

            JSONObject json = new JSONObject(response);
            status = json.getInt("status");
            if (status == 0) {
                JSONArray arr = json.getJSONArray("symptoms");
                CustomSymptomType[] symptoms = new CustomSymptomType[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    int id = obj.getInt("id");
                    int iconId = obj.getInt("icon_id");
                    String name = obj.getString("name");
                    symptoms[i] = new CustomSymptomType(name, id, iconId);
                }
                return new TaskResult(0, symptoms);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TaskResult(1, status);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchCustomSymptoms();
    }

    @Override
    protected void onPostExecute(Object result0) {
        TaskResult result = (TaskResult) result0;
        super.onPostExecute(result);
        // Any non-zero result goes to onError.
        if (result.status == 0) {
            callback.onCustomSymptomsLoaded((CustomSymptomType[]) result.data);
        } else {
            callback.onError(result.errorCode);
        }
    }
}

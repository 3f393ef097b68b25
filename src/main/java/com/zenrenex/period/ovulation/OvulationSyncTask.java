/*
 * Background request that reads or uploads one ovulation record for a given type and date, then
 * hands the parsed result to a callback on the UI thread. doInBackground posts the form fields and
 * parses the JSON reply, and onPostExecute passes the resulting array together with the upload
 * flag.
 */
package com.zenrenex.period.ovulation;

import android.os.AsyncTask;

import com.zenrenex.period.net.HttpRequest;

import org.json.JSONObject;

public final class OvulationSyncTask extends AsyncTask {
    private String token;
    private boolean uploadMode;
    private OvulationResultCallback callback;
    private String brands;
    private String recordDate;
    private String type;

    @Override
    protected final Object doInBackground(Object... aobj) {
        return sendRequest();
    }

    private String[] sendRequest() {
        String response[] = null;
        HttpRequest request = new HttpRequest();
        try {
            String body;

            // An upload also sends the value field, and a read leaves it out.
            if (uploadMode) {
                body = request.url("https://tracker.example/menstruation/update_or_upload_ovulation/").params(
                                "token", this.token,
                                "type", this.type,
                                "record_date", this.recordDate,
                                "value", this.value,
                                "brands", this.brands).send();
            } else {
                body = request.url("https://tracker.example/menstruation/get_ovulation_infos/").params(
                                "token", this.token,
                                "type", this.type,
                                "record_date", this.recordDate,
                                "brands", this.brands).send();
            }
            JSONObject status = new JSONObject(body);
            // Only status 0 yields an array, and any other status, a parse error or a network
            // exception leaves the result null.
            if (status.getInt("status") == 0) {
                response = new String[2];
                // After an upload both slots stay null. A read fills the value and, for the
                // hormone type only, the brands.
                if (!uploadMode) {
                    response[0] = status.getString("value");
                    if (type.equals("hormone")) {
                        response[1] = status.getString("brands");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String as[] = (String[]) obj;
        callback.onResult(as, uploadMode);
    }

    /**
     * The arguments in order are token, type, record date, value, brands, callback and upload
     * flag. The date screens pass a null value and empty brands for a read.
     */
    public OvulationSyncTask(String s, String s1, String s2, String s3, String s4, OvulationResultCallback callback1, boolean flag) {
        token = s;
        type = s1;
        recordDate = s2;
        value = s3;
        brands = s4;
        callback = callback1;
        uploadMode = flag;
    }

    private String value;

}

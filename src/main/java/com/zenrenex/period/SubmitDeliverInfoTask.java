/*
 * Posts the delivery name, phone and address, together with the stored user token, to the server
 * in the background. The field texts and token are read in the constructor, before the background
 * work starts, so edits made later are not sent. On completion dialog 0 is dismissed, and either
 * the activity's success routine runs or a failure toast appears.
 */
package com.zenrenex.period;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;
import com.zenrenex.period.net.HttpRequest;

import org.json.JSONObject;

final class SubmitDeliverInfoTask extends AsyncTask {

    final DeliverInfoActivity activity;

    private String userName;
    private String phone;
    private String address;
    private String token;

    public SubmitDeliverInfoTask(DeliverInfoActivity activity, Context context) {
        this.activity = activity;
        UserInfo ui = LocalDataStore.getUserInfo(context);
        userName = activity.nameField.getText().toString().trim();
        phone = activity.phoneField.getText().toString().trim();
        address = activity.addressField.getText().toString().trim();

        this.token = ui.getToken2();
    }

    private Boolean requestSubmit() {
        Boolean success = false;
        try {

            String url = "http://api.example/menstruation/add_ovulation_cod/";

            HttpRequest req = new HttpRequest();
            String rst = req.url(url)
                    .params("token", token,
                            "user_name", userName,
                            "telphone", phone,
                            "address", address)
                    .request();
            JSONObject obj = new JSONObject(rst);
            // Only status 0 counts as success; any other status, a request failure or unparseable
            // JSON leaves success false.
            if (obj.getInt("status") == 0) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return requestSubmit();
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Dismissed on both outcomes.
        activity.dismissDialog(0);
        // result is the Boolean from requestSubmit, which never returns null.
        if ((Boolean)result) {
            DeliverInfoActivity.access$900(activity);
        } else {
            Toast.makeText(activity,
                    StringIds.deliver_info_submit_failed,
                    Toast.LENGTH_LONG).show();
        }
    }

}

/*
 * Fetches the intercepted verification URL in the background and reads its JSON status and success
 * fields. On the main thread it then sets AlipayWebViewActivity's result to 1 or RESULT_CANCELED
 * on resultIntent and finishes, which returns control to AlipayActivity.onActivityResult.
 */
package com.zenrenex.period.alipay;

import android.app.Activity;
import android.os.AsyncTask;

import com.zenrenex.period.net.HttpRequest;

import org.json.JSONObject;

final class VerifyResultTask extends AsyncTask<Void, Void, Boolean> {

    final PayWebViewClient client;

    private final String url;

    VerifyResultTask(final PayWebViewClient client, final String url) {
        this.client = client;
        this.url = url;
    }

    private Boolean queryVerifyResult() {
        try {
            HttpRequest request = new HttpRequest().url(url);
            String body = request.execute();
            JSONObject json = new JSONObject(body);
            int status = json.getInt("status");
            // Returns true only when status is 0 and success is true. Other statuses, network
            // errors and JSON errors all yield false.
            if (status == 0) {
                return json.getBoolean("success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected final Boolean doInBackground(final Void... params) {
        return queryVerifyResult();
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
        client.activity.dismissProgressDialog();
        if (result) {
            // Uses resultIntent so that the product id travels back with either outcome.
            client.activity.setResult(1, client.activity.resultIntent);
        } else {
            client.activity.setResult(Activity.RESULT_CANCELED, client.activity.resultIntent);
        }
        client.activity.finish();
    }

}

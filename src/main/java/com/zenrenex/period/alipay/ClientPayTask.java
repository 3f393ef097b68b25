/*
 * Runs the in-app Alipay payment for AlipayActivity. onPreExecute loads the user info on the main
 * thread. doInBackground fetches signed order info from the billing server, checks the signature
 * against the embedded RSA public key, and runs AlipayClient.pay, which blocks. It then posts the
 * payment result back for server verification. The server's "success" flag becomes the result, and
 * onPostExecute dismisses the progress dialog and finishes the activity with it.
 */
package com.zenrenex.period.alipay;

import android.os.AsyncTask;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;
import com.zenrenex.period.net.HttpRequest;

import org.json.JSONObject;

final class ClientPayTask extends AsyncTask<Object, Void, Boolean> {

    final AlipayActivity activity;

    private final String productId;

    private UserInfo userInfo;

    ClientPayTask(final AlipayActivity activity, final String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    private Boolean verifyPayment() {
        // Any failure leaves false: a non-zero status, a failed signature check, a null result
        // from pay, or an exception.
        Boolean ret = false;
        try {
            HttpRequest request = new HttpRequest()
                    .url("http://server.example/billing/get_alipay_order_info/")
                    .params("token", userInfo.getToken2(), "product", productId, "client_time",
                            System.currentTimeMillis() + "");
            JSONObject json = new JSONObject(request.send());
            int status = json.getInt("status");
            if (status == 0) {
                String orderInfo = json.getString("order_info");
                String signature = json.getString("signature");
                // The order info is used only when its signature verifies against the embedded
                // public key.
                if (RsaSignatureVerifier.verifySignature(orderInfo, signature,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1hhH9OdprTQB5SVDLa83WHIQUIqiqoBA6Gfw1AWssBa7BDRazVCGkf4rhdglXNU0cZXbxITtUkLnz/COddH7H2K8ttgsqYsLLKU6NmYNXREjpevgi+zSneLo6SvPsgX/VYWzJWQJlrOwiG/lstwRF/2ihEcxLdqV/sS2yGE4ZPQIDAQAB")) {
                    AlipayClient client = new AlipayClient();
                    String result = client.pay(orderInfo, activity);
                    if (result != null) {
                        int start = result.indexOf("resultStatus=");
                        int end = result.indexOf("};memo=");
                        result.substring(start + "resultStatus={".length(), end);
                        // client_result carries the whole string returned by pay.
                        request = new HttpRequest()
                                .url("http://server.example/billing/verify_alipay_client_result/")
                                .params("token",
                                        userInfo.getToken2(), "client_result", result, "product",
                                        productId, "client_time", System.currentTimeMillis() + "");
                        json = new JSONObject(request.send());
                        status = json.getInt("status");
                        // Success counts only when the verification response has status 0; its
                        // "success" field then decides.
                        if (status == 0) {
                            ret = json.getBoolean("success");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected final Boolean doInBackground(final Object... arg0) {
        return verifyPayment();
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
        activity.dismissProgressDialog();
        activity.finishWithResult(result);
    }

    @Override
    protected final void onPreExecute() {
        // Loaded before the background step, because both requests send getToken2 from it.
        userInfo = LocalDataStore.getUserInfo(activity);
    }

}

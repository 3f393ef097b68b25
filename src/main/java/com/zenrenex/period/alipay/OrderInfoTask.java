/*
 * Runs the web payment path. It fetches a signed order-page URL from the billing server, verifies
 * the signature with the embedded key, and opens AlipayWebViewActivity with request code 123. On
 * failure it shows an "error" toast, and AlipayActivity stays open with its progress dialog
 * dismissed.
 */
package com.zenrenex.period.alipay;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;
import com.zenrenex.period.net.HttpRequest;

import org.json.JSONObject;

final class OrderInfoTask extends AsyncTask<Object, Void, String> {

    final AlipayActivity activity;

    private UserInfo userInfo;

    private final String productId;

    OrderInfoTask(final AlipayActivity activity, final String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    private String fetchOrderInfo() {
        // Stays null unless a verified URL arrives: a non-zero status, a signature mismatch or an
        // exception all leave it null.
        String orderInfo = null;
        try {
            HttpRequest request = new HttpRequest()
                    .url("http://server.example/billing/get_alipay_wap_order_info/")
                    .params("token", userInfo.getToken2(), "product", productId, "client_time",
                            System.currentTimeMillis() + "");
            JSONObject json = new JSONObject(request.send());
            int status = json.getInt("status");
            if (status == 0) {
                String infoUrl = json.getString("order_info_url");
                String signature = json.getString("signature");
                // The signature covers the URL string itself, which is then loaded unchanged apart
                // from the host mapping.
                if (RsaSignatureVerifier.verifySignature(infoUrl, signature,
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1hhH9OdprTQB5SVDLa83WHIQUIqiqoBA6Gfw1AWssBa7BDRazVCGkf4rhdglXNU0cZXbxITtUkLnz/COddH7H2K8ttgsqYsLLKU6NmYNXREjpevgi+zSneLo6SvPsgX/VYWzJWQJlrOwiG/lstwRF/2ihEcxLdqV/sS2yGE4ZPQIDAQAB")) {
                    orderInfo = infoUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderInfo;
    }

    @Override
    protected final String doInBackground(final Object... arg0) {
        return fetchOrderInfo();
    }

    @Override
    protected final void onPostExecute(final String orderInfo) {
        activity.dismissProgressDialog();
        if (orderInfo == null) {
            Toast.makeText(activity, "error", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(activity, AlipayWebViewActivity.class);
        // AlipayWebViewActivity.onCreate reads these two extras, and
        // AlipayActivity.onActivityResult matches code 123.
        intent.putExtra("alipay_url", orderInfo);
        intent.putExtra("alipay_product_id", productId);
        activity.startActivityForResult(intent, 123);
    }

    @Override
    protected final void onPreExecute() {
        userInfo = LocalDataStore.getUserInfo(activity);
    }

}

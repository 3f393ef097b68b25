/*
 * Hooks WebView events for AlipayWebViewActivity. It shows dialog 0 when each page starts loading
 * and dismisses it on finish or error. Any navigation whose URL contains the verification path is
 * not loaded; VerifyResultTask fetches it instead and ends the activity.
 */
package com.zenrenex.period.alipay;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PayWebViewClient extends WebViewClient {

    final AlipayWebViewActivity activity;

    PayWebViewClient(final AlipayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        activity.dismissProgressDialog();
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        activity.showDialog(0);
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode,
            final String description, final String failingUrl) {
        activity.dismissProgressDialog();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Matches the path anywhere in the URL, query included. Returning true stops the WebView
        // from loading it, and false lets it load normally.
        if (url.indexOf("billing/verify_alipay_wap_android_client_result") != -1) {
            activity.showDialog(0);
            new VerifyResultTask(this, url).execute();
            return true;
        }
        return false;
    }
}

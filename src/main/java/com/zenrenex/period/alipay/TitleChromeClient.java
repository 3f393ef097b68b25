/*
 * Copies each page title the WebView reports into AlipayWebViewActivity's title bar.
 */
package com.zenrenex.period.alipay;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TitleChromeClient extends WebChromeClient {

    final AlipayWebViewActivity activity;

    TitleChromeClient(final AlipayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedTitle(final WebView webView, final String title) {
        activity.setTitle(title);
    }
}

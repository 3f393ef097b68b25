/*
 * Shows the web payment page in a full-screen WebView. The URL and product id come from
 * OrderInfoTask's intent. The result is preset to RESULT_CANCELED, so leaving the screen reports
 * failure. PayWebViewClient shows and hides the progress dialog around page loads and hands the
 * verification URL to VerifyResultTask, which sets the final result on resultIntent and finishes.
 * TitleChromeClient copies the page title into the activity title.
 */
package com.zenrenex.period.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.net.HostMappings;

import java.net.MalformedURLException;
import java.net.URL;

public class AlipayWebViewActivity extends Activity {

    private WebView webView;

    private WebViewClient webViewClient = new PayWebViewClient(this);

    private WebChromeClient webChromeClient = new TitleChromeClient(this);

    /**
     * This intent carries alipay_product_id back to AlipayActivity. Every setResult here and in
     * VerifyResultTask uses it.
     */
    Intent resultIntent;

    @Override
    public void onBackPressed() {
        // Back first walks the page history; only when it is empty does it leave, with the preset
        // cancelled result.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        String productId = intent.getStringExtra("alipay_product_id");
        resultIntent = new Intent();
        resultIntent.putExtra("alipay_product_id", productId);
        // Preset so that backing out, or any path that finishes without verification, reports
        // failure.
        setResult(Activity.RESULT_CANCELED, resultIntent);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        final String url = intent.getStringExtra("alipay_url");
        String hosturl = url;
        try {
            URL parsedUrl = new URL(url);
            String hostname = parsedUrl.getHost();
            // Swap the host for a mapped one if a mapping exists.
            if (HostMappings.hostMap != null && HostMappings.hostMap.containsKey(hostname)) {
                hosturl = url.replaceFirst(hostname, (String) HostMappings.hostMap.get(hostname));
            }
        } catch (MalformedURLException e){
            e.printStackTrace();
        }
        webView.loadUrl(hosturl);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        switch (id) {
            case 0:
                dialog = new ProgressDialog(this, StyleRes.progressDialogTheme);
                ((ProgressDialog) dialog).setCancelable(false);
                ((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
                ((ProgressDialog) dialog).setMessage(getResources().getString(StringIds.progressMessage));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Tolerates being called when no dialog is showing, as happens for onReceivedError after
     * onPageFinished.
     */
    protected final void dismissProgressDialog() {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
    }

}

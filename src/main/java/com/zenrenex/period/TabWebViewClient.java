/*
 * Ties TabWebView's progress indicator to page loading: it is shown when a page starts and hidden
 * when the page finishes or a load error is reported.
 */
package com.zenrenex.period;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TabWebViewClient extends WebViewClient
{
    final TabWebView webView;

    TabWebViewClient(TabWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        webView.hideProgress();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        webView.showProgress();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // Hides the indicator on a reported error as well as on page finish.
        webView.hideProgress();
    }
}

/*
 * Keeps link navigation inside the news WebView. Every requested URL is loaded into the same view,
 * and returning true tells the framework that the load was handled.
 */
package com.zenrenex.period.news;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentWebViewClient extends WebViewClient
{
    final NewsContentActivity activity;

    ContentWebViewClient(NewsContentActivity newsContentActivity)
    {
        this.activity = newsContentActivity;
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        webView.loadUrl(url);
        return true;
    }
}

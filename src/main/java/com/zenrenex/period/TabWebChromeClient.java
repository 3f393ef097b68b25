/*
 * Forwards each page title the web view reports to TabWebView by storing it in pageTitle and then
 * calling updateTitle.
 */
package com.zenrenex.period;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TabWebChromeClient extends WebChromeClient
{
    final TabWebView webView;

    TabWebChromeClient(TabWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        // Stored first so that updateTitle can read the new title.
        webView.pageTitle = title;
        webView.updateTitle();
    }
}

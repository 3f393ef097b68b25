/*
 * Web portal tab that posts the user's token to a portal page and shows the response in a WebView
 * created on the first onCreateView call. A badge request started in the constructor reports back
 * through onBadgeGranted, and a badge id that is not yet stored marks the tab as having a pending
 * update. Building the view stores that id and clears the flag, so the same badge is not reported
 * again. Back presses walk the web history before falling back to the default handling.
 */
package com.zenrenex.period;

import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.net.BadgeListener;
import com.zenrenex.period.net.HostMappings;
import com.zenrenex.period.net.RequestBadgeTask;

import java.net.MalformedURLException;
import java.net.URL;

public class TabWebView extends TabMainActivity.Tab implements BadgeListener {

	private WebView webView;

	private WebViewClient webViewClient = new TabWebViewClient(this);

	private WebChromeClient chromeClient = new TabWebChromeClient(this);

	private boolean loaded = false;

	private int giftId = -1;

	String pageTitle = "";

	public TabWebView(TabMainActivity activity) {
		super(activity);
		final RequestBadgeTask task = new RequestBadgeTask(this, this);
		task.execute();
	}

	@Override
	public final View onCreateView() {

		// The WebView is built once and reused, so later calls return the same page without
		// posting again.
		if (webView == null) {
			loaded = false;
			if (giftId != -1) {
				SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);
				// Storing the granted id makes onBadgeGranted ignore it next time, because it
				// compares against this stored value.
				pref.edit().putInt("gift_id", giftId).commit();
			}
			webView = new WebView(this);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);

			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(chromeClient);

			URL _url;
			String baseUrl = "http://portal.example/clientportal/android_menstruation_portal/";
			try {
				_url = new URL(baseUrl);
				String host = _url.getHost();
				// a mapped host replaces the original one
				if (HostMappings.hostMap != null && HostMappings.hostMap.containsKey(host)) {
					// replaceFirst treats the host as a regular expression, so dots in it match
					// any character.
					baseUrl = baseUrl.replaceFirst(host, HostMappings.hostMap.get(host));
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			String postData = LocalDataStore.getUserInfo(activity).getToken();

			// The token string, encoded with the platform default charset, is the whole POST body.
			webView.postUrl(baseUrl, postData.getBytes());
		}
		return webView;

	}

	@Override
	public final void onError(int code) {
	}

	@Override
	public final void onBadgeGranted(int id) {

		SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);
		int storedGiftId = pref.getInt("gift_id", -1);
		// -1 means no badge, and a repeat of the stored id changes nothing.
		if (id != -1 && id != storedGiftId) {
			loaded = true;
			giftId = id;
			updateIndicator();
		}
	}

	@Override
	public final int getTitleRes() {
		return DrawableIds.webTitle;
	}

	@Override
	public final int getSubtitleRes() {
		return DrawableIds.webSubtitle;
	}

	@Override
	public final int getHeaderRes() {
		return DrawableIds.tabHeader;
	}

	@Override
	public final int getFooterRes() {
		return DrawableIds.tabFooter;
	}

	@Override
	public final String getTitle() {
		return pageTitle;
	}

	@Override
	public final boolean hasPendingUpdate() {
		return loaded;
	}

	@Override
	public final void onRelease() {
		logAction(99);
		super.onRelease();
	}

	@Override
	protected final boolean handleBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.handleBack();
		}
	}
}

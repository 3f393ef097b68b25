/*
 * Shows one news article in a WebView and shares it to WeChat. The article comes from the intent,
 * either as a serialized NewsEntity with its thumbnail bytes or as separate extras; in the second
 * case ThumbnailTask fetches the thumbnail and returns it through onThumbnailLoaded. The page URL
 * gets the app type and the stored user token appended, and its host may be replaced through
 * HostMappings. The share icon opens a popup whose buttons lead to shareToWeixin. A receiver for
 * share-result broadcasts is registered in onCreate and removed in onDestroy.
 */
package com.zenrenex.period.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.net.HostMappings;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class NewsContentActivity extends BaseActivity implements ThumbnailCallback {

	private WebView webView = null;
	NewsEntity newsEntity = null;

	PopupWindow sharePopup = null;
	private TextView titleView = null;
	/**
	 * Null until a thumbnail arrives; shareToWeixin then uses a bundled image instead.
	 */
	byte[] thumbnailData = null;
	IWXAPI wxApi;

	String token;
	
	private BroadcastReceiver shareResultReceiver = null;

	// Shares the page to WeChat; scene 1 when toTimeline is set, else 0.
	final void shareToWeixin(Context context, String url, String title,
			String description, byte[] thumbData, boolean toTimeline) {
		// A new API instance is created on each share, replacing the one made in onCreate.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		if (!wxApi.a()) {
			Toast.makeText(this, StringIds.share_unavailable, Toast.LENGTH_SHORT).show();
		} else {
			if (wxApi != null) {
				wxApi.registerApp("YOUR_WECHAT_APP_ID");
			}
			WXWebpageObject webpage = new WXWebpageObject();
			// The URL is extended with "&" and a share marker, so it assumes the article URL
			// already has a query string.
			webpage.webpageUrl = new StringBuilder(String.valueOf(url)).append("&app_type=android_wx").toString();
			WXMediaMessage message = new WXMediaMessage(webpage);
			message.title = title;
			message.description = description;
			if (thumbData == null) {
				// Reads the bundled thumbnail in 1024-byte chunks until read returns -1; after an
				// IOException, whatever bytes were read by then are sent.
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				InputStream input = context.getResources().openRawResource(DrawableIds.share_thumb);
				byte[] buffer = new byte[1024];
				try {
					int read;
					while ((read = input.read(buffer)) > 0) {
						output.write(buffer, 0, read);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				message.thumbData = output.toByteArray();
			} else {
				message.thumbData = thumbData;
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds makes the transaction string differ for each
			// request.
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = message;
			req.scene = toTimeline ? 1 : 0;
			wxApi.sendReq(req);
		}
	}

	final void clearSharePopup() {
		sharePopup = null;
	}

	@Override
	public final void onThumbnailLoaded(byte[] data) {
		thumbnailData = data;
	}

	@Override
	protected final void onSave() {
		super.onSave();
		LayoutInflater inflater = getLayoutInflater();
		final View contentView = inflater.inflate(LayoutIds.share_popup, null,
				false);
		// A measure spec of 0 is UNSPECIFIED, so the content takes its natural size, which then
		// sets the popup's width and height.
		contentView.measure(0, 0);
		TextView shareFriendBtn = (TextView) contentView
				.findViewById(ViewIds.share_friend);
		TextView shareZoneBtn = (TextView) contentView
				.findViewById(ViewIds.share_timeline);

		shareFriendBtn.setOnClickListener(new ShareToFriendListener(this));
		shareZoneBtn.setOnClickListener(new ShareToTimelineListener(this));

		// The last argument makes the popup focusable, so it takes key and touch input while open.
		sharePopup = new PopupWindow(contentView,
				contentView.getMeasuredWidth(),
				contentView.getMeasuredHeight(), true);
		// A background drawable is set because PopupWindow relies on one for the outside-touch
		// dismissal turned on next.
		sharePopup.setBackgroundDrawable(getResources().getDrawable(
				DrawableIds.share_popup_bg));
		sharePopup.setOutsideTouchable(true);
		sharePopup.showAsDropDown(titleView, 0, 0);
	}

	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		// When this is the last activity in its task, for example after opening from a push, the
		// news list is started with the token so going back lands there.
		if (isTaskRoot()) {
			Intent newsIntent = new Intent(this, NewsActivity.class).putExtra("token", token).putExtra("isPush", true);
			startActivity(newsIntent);
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		trackEvent(99);

		setContentView(LayoutIds.activity_news_content);

		shareResultReceiver = new ShareResultReceiver(this);
		// This receiver stays registered for the life of the activity and is removed in onDestroy.
		IntentFilter shareResultFilter = new IntentFilter("com.zenrenex.period.wxapi_share_result");
		registerReceiver(shareResultReceiver, shareResultFilter);
		
		token = getIntent().getStringExtra("token");
		if (token == null) {
			token = "user:login:DEFAULT_TOKEN";
		}
		
		newsEntity = (NewsEntity) getIntent()
				.getSerializableExtra("newsEntity");
		// Without an entity in the intent, the article is built from separate extras; a missing
		// news_id becomes -1, and the entity is marked read with a share count of 0.
		thumbnailData = getIntent().getByteArrayExtra("image");
		if (newsEntity == null) {
			trackEvent(2);
			Intent intent = getIntent();
			int id = intent.getIntExtra("news_id", -1);
			String desc = intent.getStringExtra("news_desc");
			String title = intent.getStringExtra("news_title");
			String thumbnails = intent.getStringExtra("thumbnails_url");
			String tag = intent.getStringExtra("news_tag");
			String timestamp = intent.getStringExtra("news_timestamp");
			String url = intent.getStringExtra("news_url");
			newsEntity = new NewsEntity(id, title, desc, thumbnails, tag,
					timestamp, url, true, 0);
			(new ThumbnailTask(newsEntity.getThumbnails(), this)).execute();
		} else {
			trackEvent(1);
		}

		titleView = new TextView(this);
		setTitleContent(titleView);
		setLeftIcon(DrawableIds.title_back, DrawableIds.title_button_bg);
		setRightIcon(DrawableIds.title_share, DrawableIds.title_button_bg);

		webView = (WebView) findViewById(ViewIds.news_webview);
		if (newsEntity != null) {
			WebSettings localWebSettings = webView.getSettings();
			localWebSettings.setJavaScriptEnabled(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			localWebSettings.setPluginsEnabled(true);

			webView.setWebViewClient(new ContentWebViewClient(this));

			// The token appended to the page URL comes from the stored user info, not from the
			// intent's token.
			String userId = LocalDataStore.getUserInfo(this).getToken();
			String newsUrl = new StringBuilder(String.valueOf(newsEntity.getUrl()))
					.append("&app_type=").append(AppConstants.appType)
					.append("&token=").append(userId).toString();
			try {
				// If the URL's host has an entry in hostMap, the first match of that host is
				// replaced; if the URL is malformed, it is loaded unchanged.
				String host = new URL(newsUrl).getHost();
				if (HostMappings.hostMap != null && HostMappings.hostMap.containsKey(host)) {
					newsUrl = newsUrl.replaceFirst(host, HostMappings.hostMap.get(host));
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			webView.loadUrl(newsUrl);
		}
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cache is cleared before destroy, because the WebView cannot be used after it is
		// destroyed.
		webView.clearCache(true);
		webView.destroy();
		
		// Nulling after unregistering ensures the receiver is unregistered only once.
		if (shareResultReceiver != null) {
			unregisterReceiver(shareResultReceiver);
			shareResultReceiver = null;
		}
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTaskRoot()) {
				Intent newsIntent = new Intent(this, NewsActivity.class).putExtra("token", token).putExtra("isPush", true);
				startActivity(newsIntent);
			}
			finish();
		}

		// The back key always returns true; other keys fall through to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}

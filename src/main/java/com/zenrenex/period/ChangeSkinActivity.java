/*
 * Gates skin changes behind a share. onShow lets the change go ahead only if an SMS or WX share
 * was already sent, or if the caller passed is_vip as true. Otherwise it offers SMS and WX share
 * buttons in a popup and returns false. A WX result arrives through the broadcast receiver
 * registered in onCreate and unregistered in onDestroy. An SMS result arrives in onActivityResult
 * with request code 1. Either success logs an analytics event and starts the skin download; a
 * failure shows a cancel toast.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.zenrenex.period.sms.CheckSms;
import com.zenrenex.period.sms.CheckSms.SmsShareType;
import com.zenrenex.period.view.ConfirmPopupWindow;
import com.zenrenex.period.view.ConfirmPopupWindow.ButtonType;
import com.zenrenex.period.wxapi.CheckWX;
import com.zenrenex.period.wxapi.CheckWX.WXShareType;
import com.zenrenex.period.wxapi.ShareResultListener;

public class ChangeSkinActivity extends ChangeSkinViewActivity implements
		ShareResultListener {
	private CheckSms smsSharer;
	CheckWX wxSharer;
	
	/**
	 * Read once from the is_vip extra and defaults to false.
	 */
	private boolean isVip = false;

	@Override
	public final void onShareResult(boolean shareSucceed) {
		if (shareSucceed) {
			com.umeng.analytics.MobclickAgent.onEvent(this, "skin_send_wx_success");
			startSkinDownload();
		} else {
			com.umeng.analytics.MobclickAgent.onEvent(this, "skin_send_wx_cancel");
			Toast.makeText(this, R.string.change_skin_cancel, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected final boolean onShow() {
		boolean wxSent = wxSharer.isShareSent();
		boolean smsSent = smsSharer.isSent();

		// The popup appears only when no share has been recorded and the user is not a VIP.
		if (!smsSent && !wxSent && !isVip) {
			com.umeng.analytics.MobclickAgent.onEvent(this, "send_sms_skin_dialog");

			final ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(
					this, new SkinOptionListener(this));
			confirmPopupWindow.setMessage(getString(R.string.change_skin_share_alert));
			confirmPopupWindow.setDetail(false, "");
			confirmPopupWindow.addButton(ButtonType.GREEN, R.string.change_skin_share_sms);
			confirmPopupWindow.addButton(ButtonType.GREEN, R.string.change_skin_share_wx);
			confirmPopupWindow.addButton(ButtonType.GRAY, R.string.remind_change_share_cancel);
			confirmPopupWindow.show(this);
		}
		// Returns true when the change may go ahead right away, and false when the share prompt
		// was shown instead.
		return smsSent || wxSent || isVip;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// recordSendResult turns the SMS screen's result code into success or failure; only
			// request code 1 is handled.
			if (smsSharer.recordSendResult(resultCode)) {
				com.umeng.analytics.MobclickAgent.onEvent(this, "skin_sms_success");
				startSkinDownload();
			} else {
				com.umeng.analytics.MobclickAgent.onEvent(this, "skin_send_sms_cancel");
				Toast.makeText(this, R.string.change_skin_cancel, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		smsSharer = new CheckSms(this, SmsShareType.CHANGE_SKIN);
		wxSharer = new CheckWX(this, WXShareType.CHANGE_SKIN, this);
		isVip = getIntent().getBooleanExtra("is_vip", false);
		IntentFilter wxFilter = new IntentFilter("com.zenrenex.period.wxapi_share_result");
		// The receiver stays registered for the whole life of the screen and is removed in
		// onDestroy, before the parent's teardown.
		registerReceiver(wxSharer, wxFilter);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(wxSharer);
		super.onDestroy();
	}
}

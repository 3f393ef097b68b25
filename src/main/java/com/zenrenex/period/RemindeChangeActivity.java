/*
 * Puts a share gate in front of the change-reminder settings: a reminder can be used only after an
 * SMS or WX share, for a VIP, or with the old-version flag set. onShow makes that decision, and
 * when none of these holds it opens a two-button popup whose choice goes to
 * RemindChangeChoiceListener. SMS outcomes arrive through onActivityResult with request code 1,
 * and WX outcomes through onShareResult, fed by a broadcast receiver that is registered in
 * onCreate and removed in onDestroy. A success on either path turns the reminder on through
 * enableReminder.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.zenrenex.period.sms.CheckSms;
import com.zenrenex.period.sms.CheckSms.SmsShareType;
import com.zenrenex.period.view.ConfirmPopupWindow;
import com.zenrenex.period.wxapi.CheckWX;
import com.zenrenex.period.wxapi.CheckWX.WXShareType;
import com.zenrenex.period.wxapi.ShareResultListener;
import com.umeng.analytics.MobclickAgent;

public class RemindeChangeActivity extends RemindeChangeViewActivity implements
		ShareResultListener {
	private boolean isVip;
	private CheckSms smsChecker;
	private CheckWX wxChecker;

	@Override
	public final void onShareResult(boolean isSuccess) {
		if (isSuccess) {
			MobclickAgent.onEvent(this,
					"remind_change_send_wx_success");
			enableReminder();
		} else {
			MobclickAgent.onEvent(this,
					"remind_change_send_wx_cancel");
			Toast.makeText(this,
					StringIds.share_cancelled, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected final boolean onShow() {
		SharedPreferences preferences = getSharedPreferences(
				"setting", MODE_PRIVATE);
		boolean remindEnabled = preferences.getBoolean(
				"remindChange_enable", false);
		boolean smsSent = smsChecker.isSent();
		boolean wxShareSent = wxChecker.isShareSent();
		boolean oldEnabled = preferences.getBoolean(
				"old_version_enable", false);
		boolean shown = false;
		// Worked cases: reminder off, nothing sent and not VIP shows the popup and returns false;
		// the same with isVip passes without a popup. A reminder already on with no share and no
		// flag falls to the else branch.
		if (!remindEnabled || smsSent || wxShareSent || oldEnabled) {
			if (smsSent || wxShareSent || oldEnabled || isVip) {
				shown = true;
			} else {
				MobclickAgent.onEvent(this,
						"show_remind_change_dialog");
				ConfirmPopupWindow popup = new ConfirmPopupWindow(
						this, new RemindChangeChoiceListener(this));
				popup.setMessage(getString(StringIds.remind_change_share_message));
				popup.setDetail(false, "");
				popup.addButton(
						ConfirmPopupWindow.ButtonType.GREEN,
						StringIds.remind_change_share);
				popup.addButton(
						ConfirmPopupWindow.ButtonType.GRAY,
						StringIds.remind_change_cancel);
				popup.show(this);
			}
		} else {
			// Once the flag is set, later calls take the first branch and pass, even after the
			// reminder is switched off.
			preferences.edit().putBoolean("old_version_enable", true).commit();
			shown = true;
		}
		return shown;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// recordSendResult turns the SMS screen's result code into success or cancel.
			if (smsChecker.recordSendResult(resultCode)) {
				MobclickAgent.onEvent(this,
						"remind_change_send_sms_success");
				enableReminder();
			} else {
				MobclickAgent.onEvent(this,
						"remind_change_send_sms_cancel");
				Toast.makeText(this,
						StringIds.share_cancelled,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onShow queries both checkers without a null check, so they are created here, before
		// super.onCreate.
		smsChecker = new CheckSms(this, SmsShareType.REMINDER_CHANGE);
		wxChecker = new CheckWX(this,
				WXShareType.REMINDER_CHANGE, this);
		isVip = getIntent().getBooleanExtra("is_vip", false);
		// Share results come back as a broadcast with this action; wxChecker, built with this
		// activity as its ShareResultListener, receives them.
		IntentFilter filter = new IntentFilter("com.zenrenex.period.wxapi_share_result");
		registerReceiver(this.wxChecker, filter);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// This pairs with the registerReceiver call in onCreate, so the receiver is released
		// together with the activity.
		unregisterReceiver(wxChecker);
		super.onDestroy();
	}
}

/*
 * Looks up the email hint for the user's account and shows it in a confirmation popup. onCreate
 * logs usage and shows a progress dialog that cannot be cancelled, then runs EmailTipsTask with
 * this activity as its callback. Each callback closes that dialog and shows the popup with either
 * a not-found message or a found message with the email appended. The result starts as cancelled,
 * and analytics sessions follow onResume and onPause.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.zenrenex.period.data.UsageRecorder;
import com.zenrenex.period.net.EmailTipsCallback;
import com.zenrenex.period.net.EmailTipsTask;
import com.zenrenex.period.view.ConfirmPopupWindow;
import com.umeng.analytics.MobclickAgent;

public class ForgetEmailActivity extends Activity implements EmailTipsCallback {

	/**
	 * The popup's button handling and dismissal go to ForgetEmailOptionListener and
	 * ForgetEmailCloseListener.
	 */
	private void showConfirmPopup(String message) {
		ConfirmPopupWindow confirmPopup = new ConfirmPopupWindow(this,
				new ForgetEmailOptionListener(this));
		confirmPopup.setDismissListener(new ForgetEmailCloseListener(this));
		confirmPopup.setMessage(message);
		confirmPopup.addPrimaryAndGrayButtons(StringIds.forget_email_button_primary, StringIds.forget_email_button_gray);
		confirmPopup.setDetail(false, null);
		confirmPopup.show(this);
	}

	@Override
	public final void onNoEmailTips() {
		try {
			// dismissDialog throws if dialog 0 was never shown, so the exception is swallowed and
			// the popup still appears.
			dismissDialog(0);
		} catch (Exception e) {
		}
		showConfirmPopup(this.getString(StringIds.forget_email_message, this.getString(StringIds.forget_email_not_found)));
	}

	@Override
	public final void onError(int statusCode) {
		// Logs record 11 with -1 on failure; onCreate logs the same record with 99 on entry.
		UsageRecorder.appendRecord(this, 11, -1);
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		showConfirmPopup(this.getString(StringIds.forget_email_message, this.getString(StringIds.forget_email_not_found)));
	}

	@Override
	public final void onEmailTipsLoaded(String email) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		// An empty email is treated like no hint and shows the not-found text.
		showConfirmPopup("".equals(email) ? this.getString(StringIds.forget_email_message, this.getString(StringIds.forget_email_not_found))
				: new StringBuilder(this.getString(StringIds.forget_email_message,
						this.getString(StringIds.forget_email_found))).append(email).toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setResult(RESULT_CANCELED);
		UsageRecorder.appendRecord(this, 11, 99);
		showDialog(0);
		EmailTipsTask task = new EmailTipsTask(this);
		task.execute();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			ProgressDialog progressDialog = new ProgressDialog(this,
					StyleRes.progress_dialog);
			// The dialog cannot be cancelled, so the user waits until one of the callbacks closes
			// it.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(this.getResources().getString(
					StringIds.loading));
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

/*
 * Requests the password tips for an account and shows the outcome in a confirmation popup.
 * onCreate reads the "email" extra, logs usage, shows a progress dialog that cannot be cancelled
 * and runs PasswordTipsTask with this activity as the callback. Each callback closes the dialog,
 * then shows a failed message or a sent message with the response appended. Any result from a
 * child activity is passed on as this screen's result, and the screen closes.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.zenrenex.period.data.UsageRecorder;
import com.zenrenex.period.net.EmailTipsCallback;
import com.zenrenex.period.net.PasswordTipsTask;
import com.zenrenex.period.view.ConfirmPopupWindow;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivity extends Activity implements
		EmailTipsCallback {

	String email;

	/**
	 * Buttons and dismissal are handled by ForgetPasswordOptionListener and
	 * ForgetPasswordCloseListener.
	 */
	private void showConfirmPopup(String message) {
		ConfirmPopupWindow confirmPopup = new ConfirmPopupWindow(this,
				new ForgetPasswordOptionListener(this));
		confirmPopup.setDismissListener(new ForgetPasswordCloseListener(this));
		confirmPopup.setMessage(message);
		confirmPopup.addPrimaryAndGrayButtons(StringIds.forget_password_button_primary,
				StringIds.forget_password_button_gray);
		confirmPopup.setDetail(false, null);
		confirmPopup.show(this);
	}

	@Override
	public final void onNoEmailTips() {
		try {
			// The exception from dismissDialog when dialog 0 is not showing is ignored, so the
			// popup always follows.
			dismissDialog(0);
		} catch (Exception e) {
		}
		showConfirmPopup(this.getString(StringIds.forget_password_message, this.getString(StringIds.forget_password_failed)));
	}

	@Override
	public final void onError(int errorCode) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		// Errors show the same failure text as a missing tip, whatever the error code.
		showConfirmPopup(this.getString(StringIds.forget_password_message, this.getString(StringIds.forget_password_failed)));
	}

	@Override
	public final void onEmailTipsLoaded(String response) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		// An empty response counts as failure. Any other text is appended after the sent message.
		if ("".equals(response)) {
			showConfirmPopup(this.getString(StringIds.forget_password_message, this.getString(StringIds.forget_password_failed)));
		} else {
			showConfirmPopup(new StringBuilder(this.getString(StringIds.forget_password_message,
					this.getString(StringIds.forget_password_sent))).append(response).toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the child activity's result code straight through and closes this screen.
		this.setResult(resultCode);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leaving before any child activity returns reports a cancelled result.
		this.setResult(RESULT_CANCELED);
		UsageRecorder.appendRecord(this, 12, 99);
		email = this.getIntent().getStringExtra("email");
		// Dialog 0 is built in onCreateDialog and stays up until a callback dismisses it.
		showDialog(0);
		PasswordTipsTask task = new PasswordTipsTask(this);
		task.execute();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			ProgressDialog progressDialog = new ProgressDialog(this,
					StyleRes.progress_dialog);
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

/*
 * Drives the forgot-password screen: one button asks the server to send a reset mail for the typed
 * address, one opens the mail site of that address's domain, and one returns to login with the
 * address filled in. The reset request shows dialog 0 and runs PasswordResetMailTask, which
 * answers through onShow on success, onEmailNotExist for an unknown address, or onError. Each of
 * these answers dismisses the dialog first.
 */
package com.zenrenex.period;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrenex.period.net.ForgetPasswordListener;
import com.zenrenex.period.net.PasswordResetMailTask;

public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener, ForgetPasswordListener {
	Button openMailButton;
	Button resetButton;
	EditText emailInput;

	@Override
	public final void onError(int errorCode) {
		trackEvent(-1);
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onNavigateBack() {
		setResult(0);
		finish();
	}

	/**
	 * Runs after the reset mail was sent; the dialog's confirm button goes to
	 * ResetPasswordHintListener.
	 */
	@Override
	public final void onShow() {
		trackEvent(5);
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}

		AlertDialog.Builder resetDialogBuilder = new AlertDialog.Builder(this);
		resetDialogBuilder.setMessage(StringIds.reset_password_sent)
				.setPositiveButton(
						StringIds.reset_password_sent_ok,
						new ResetPasswordHintListener(this));
		resetDialogBuilder.show();
	}

	@Override
	public final void onEmailNotExist() {
		trackEvent(4);
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}

		// The positive button goes to DismissDialogListener and the negative button to
		// ResetPasswordSuccessListener.
		AlertDialog.Builder resetDialogBuilder = new AlertDialog.Builder(this);
		resetDialogBuilder.setMessage(StringIds.email_not_exist)
				.setPositiveButton(
						StringIds.email_not_exist_positive,
						new DismissDialogListener(this))
				.setNegativeButton(
						StringIds.email_not_exist_negative,
						new ResetPasswordSuccessListener(this));
		resetDialogBuilder.show();
	}

	@Override
	public void onClick(View view) {
		/* 忘记密码 */
		if (view.getId() == ViewIds.reset_password_button) {
			trackEvent(1);
			String email = emailInput.getText().toString();
			showDialog(0);
			new PasswordResetMailTask(
					email, this).execute();
			/* 检查邮箱 */
		} else if (view.getId() == ViewIds.open_mail_button) {
			trackEvent(2);
			String email = emailInput.getText().toString();

			// Only the part after the first '@' is used as the domain; input without an '@' does
			// nothing.
			int index = email.indexOf("@");
			if (index != -1) {
				String host = email.substring(index + 1);
				Intent viewIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://mail." + host));
				startActivity(viewIntent);
			}

			/* 重新登录 */
		} else if (view.getId() == ViewIds.relogin_button) {
			trackEvent(3);
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP reuses a LoginActivity already on the stack and removes the screens above
			// it; this screen also finishes with result 0.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(
					"email",
					emailInput.getText().toString());
			startActivity(intent);
			setResult(0);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Result 0 is set up front, and no path here sets another result.
		setResult(0);
		setContentView(LayoutIds.activity_reset_password);
		setLeftIcon(DrawableIds.title_back,
				DrawableIds.title_back_pressed);
		openMailButton = (Button) findViewById(ViewIds.open_mail_button);
		resetButton = (Button) findViewById(ViewIds.reset_password_button);
		findViewById(ViewIds.relogin_button).setOnClickListener(this);
		resetButton.setOnClickListener(this);
		openMailButton.setOnClickListener(this);
		emailInput = (EditText) findViewById(ViewIds.email_input);
		// The address from the previous screen fills the field; a missing extra leaves it empty.
		String email = getIntent().getStringExtra("email");
		emailInput.setText(email);
	}
}

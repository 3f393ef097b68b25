/*
 * Registration step that takes a password, puts it on the RegisterUserInfo from the intent and
 * sends it with ModifyUserInfoTask under progress dialog 0. On success, onShow records the user as
 * registered in the "setting" preferences and returns result 1. onError and onNetworkError dismiss
 * the dialog and show an error code, using -1 for network failures. A checkbox switches the field
 * between plain and masked input.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrenex.period.data.RegisterUserInfo;
import com.zenrenex.period.net.ModifyUserInfoTask;
import com.zenrenex.period.net.UserInfoModifyListener;

public class RegisterPasswordActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, UserInfoModifyListener {

	private EditText passwordInput;
	private RegisterUserInfo registerUserInfo;

	@Override
	protected final void onNavigateBack() {
		trackEvent(2);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.register_password);
		Intent intent = getIntent();
		registerUserInfo = (RegisterUserInfo) intent
				.getSerializableExtra("intent_register_user_info");
		CheckBox checkBox = (CheckBox) findViewById(ViewIds.show_password_check);

		checkBox.setOnCheckedChangeListener(this);

		passwordInput = (EditText) findViewById(ViewIds.password_edit);
		passwordInput.requestFocus();
		// Password input types can switch the field to a monospace font, so the default typeface
		// is set again here and after every toggle.
		passwordInput.setTypeface(Typeface.DEFAULT);
		setLeftIcon(DrawableIds.title_back_icon,
				DrawableIds.title_button_bg);
		setRightIcon(DrawableIds.title_ok_icon,
				DrawableIds.title_ok_bg);
		// Backing out leaves RESULT_CANCELED, so callers that wait for result 1 stay open.
		setResult(RESULT_CANCELED);
	}


	@Override
	protected final void onSave() {
		trackEvent(1);
		String password = passwordInput.getText().toString();
		// Set before the emptiness check, so an empty password is stored on the object even though
		// nothing is sent.
		registerUserInfo.setPassword(password);
		if (password == null || "".equals(password)) {
			Toast.makeText(this, StringIds.password_empty,
					Toast.LENGTH_LONG).show();
		} else {
			View decor = findViewById(android.R.id.content);
			IBinder wtoken = decor.getWindowToken();
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(wtoken, 0);

			showDialog(0);		
			// Each of the listener methods below dismisses dialog 0 before doing anything else.
			new ModifyUserInfoTask(this, registerUserInfo, this).execute();
		}
	}

	@Override
	public final void onShow() {
		trackEvent(3);
		try {
			dismissDialog(0);
		} catch (Exception exception) {
		}

		SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
		// The same key that RegisterInfoActivity sets to false after registering is set to true
		// here.
		settings.edit().putBoolean("preference_is_registed", true).commit();
		// Result 1 tells whatever started this screen for a result that the save succeeded.
		setResult(1);
		finish();
	}

	@Override
	public final void onError(int step) {
		trackEvent(-1);
		try {
			dismissDialog(0);
		} catch (Exception exception) {

		}
		Toast.makeText(this, getString(StringIds.network_error_code, step),
				Toast.LENGTH_LONG).show();

	}

	@Override
	public final void onNetworkError() {
		try {
			dismissDialog(0);
		} catch (Exception exception) {
		}
		Toast.makeText(this, getString(StringIds.network_error_code, -1),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
		// Checked shows the text plainly; unchecked adds TYPE_TEXT_VARIATION_PASSWORD to mask it.
		if (isChecked) {
			passwordInput
					.setInputType(InputType.TYPE_CLASS_TEXT);
			passwordInput.setTypeface(Typeface.DEFAULT);

		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordInput.setTypeface(Typeface.DEFAULT);
		}
	}
}

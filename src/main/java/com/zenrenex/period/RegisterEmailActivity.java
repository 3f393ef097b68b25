/*
 * First registration step: it takes an email address, checks it on the server and, if it is free
 * and well formed, passes RegisterUserInfo on to RegisterPhoneActivity. onSave reads the address
 * from registerUserInfo and checks only that it is not empty. It then hides the keyboard and shows
 * progress dialog 0 while CheckEmailTask runs; onEmailChecked or onError dismisses that dialog. A
 * result code of 1 from the next step is passed back up and closes this screen, so the whole chain
 * closes together.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenrenex.period.data.RegisterUserInfo;
import com.zenrenex.period.net.CheckEmailListener;
import com.zenrenex.period.net.CheckEmailTask;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.OnLinearItemClickListener;
import com.zenrenex.period.view.WheelPickerPopup;
import com.umeng.analytics.MobclickAgent;

public class RegisterEmailActivity extends BaseActivity implements
		CheckEmailListener, OnLinearItemClickListener {

	RegisterUserInfo registerUserInfo;
	ListAdapterBase emailAdapter;

	public RegisterEmailActivity() {
		this.registerUserInfo = new RegisterUserInfo();
		this.emailAdapter = new RegisterEmailPagerAdapter(this);

	}

	@Override
	protected final void onNavigateBack() {
		trackEvent(4);
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "register_email");
		setContentView(LayoutIds.register_email);
		setLeftIcon(DrawableIds.title_back_icon,
				DrawableIds.title_button_bg);
		setRightIcon(DrawableIds.title_ok_icon,
				DrawableIds.title_ok_bg);
		LinearListLayout emailList = (LinearListLayout) findViewById(ViewIds.email_list);

		emailList.setAdapter(emailAdapter);
		emailList.setItemClickListener(this);
	}

	@Override
	protected final void onSave() {
		String email = registerUserInfo.getEmail();
		// Null and empty both count as missing; whitespace-only text still goes to the server
		// check.
		if (email == null || "".equals(email)) {
			Toast.makeText(this, StringIds.email_empty,
					Toast.LENGTH_LONG).show();
		} else {
			View decor = findViewById(android.R.id.content);
			IBinder wtoken = decor.getWindowToken();
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the soft keyboard, using the content view's window token, before the progress
			// dialog appears.
			manager.hideSoftInputFromWindow(wtoken, 0);

			showDialog(0);		
			new CheckEmailTask(registerUserInfo.getEmail(), this).execute();
		}
	}

	@Override
	public final void onEmailChecked(boolean isEmailFree, boolean emailFormatIsOk) {
		try {
			dismissDialog(0);
		} catch (Exception exception) {
		}
		// The order of these checks matters: a taken address is reported before a format problem,
		// so an address that is taken and malformed shows only email_already_used.
		if (isEmailFree && emailFormatIsOk) {
			trackEvent(3);
			MobclickAgent.onEvent(this, "register_check_email");
			Intent intent = new Intent(this,
					RegisterPhoneActivity.class);
			intent.putExtra("intent_register_user_info",
					registerUserInfo);
			// A result code of 1 from this screen reaches onActivityResult, which then finishes
			// with 1 as well.
			startActivityForResult(intent, 0);
		} else if (!isEmailFree) {
			trackEvent(1);
			Toast.makeText(this, StringIds.email_already_used,
					Toast.LENGTH_LONG).show();
		} else if (!emailFormatIsOk) {
			trackEvent(2);
			Toast.makeText(this, StringIds.email_format_wrong,
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public final void onError(int step) {
		trackEvent(-1);

		try {
			dismissDialog(0);
		} catch (Exception exception) {
		}
		// The error text is formatted with the number of the step that failed.
		Toast.makeText(this, getString(StringIds.network_error_code, step),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onItemClick(LinearListLayout view,
			int selectedRow) {
		// Only row 1 reacts, opening a wheel of email_picker_items entries; other rows do nothing
		// here.
		switch (selectedRow) {
		case 1:
			new WheelPickerPopup(this, StringIds.email_picker_title,
					ArrayIds.email_picker_items,
					new RegisterEmailChoiceListener(this)).show(this);
			break;
		}
	}
}

/*
 * Entry screen that sends the user to login or registration and offers a language picker. Each
 * action first logs a usage record under code 25: 99 on open, 2 for login and 1 for registration.
 * Login and registration also send an analytics event before the next screen starts with request
 * code 0. Whichever screen returns result code 1 closes this one too.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.zenrenex.period.data.UsageRecorder;
import com.zenrenex.period.view.WheelPickerPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class RegistLoginActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent intent) {
		if (resultCode == 1) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.login_button) {
			UsageRecorder.appendRecord(this, 25, 2);

			MobclickAgent.onEvent(this, "old_user_begin");
			Intent intent = new Intent(this,
					LoginActivity.class);
			// addFlags here and setFlags below give the same result on a new intent: only
			// FLAG_ACTIVITY_CLEAR_TOP is set.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 0);
		} else if (id == ViewIds.register_button) {
			UsageRecorder.appendRecord(this, 25, 1);

			MobclickAgent.onEvent(this, "new_user_begin");
			Intent intent = new Intent(this,
					RegisterInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 0);
		} else if (id == ViewIds.language_button) {
			WheelPickerPopup picker = new WheelPickerPopup(
					this, StringIds.language_title,
					ArrayIds.languages, new LanguagePickListener(this));
			Configuration config = getResources().getConfiguration();
			// The full locale string, such as "zh_TW", is needed because Traditional and
			// Simplified Chinese share the language code "zh".
			String baseLang = config.locale.toString();
			// preselect the current language: English, Simplified or Traditional Chinese
			if (Locale.ENGLISH.getLanguage().equals(
					config.locale.getLanguage())) {
				picker.setSelection(0);
			} else {
				if (Locale.TRADITIONAL_CHINESE.toString().equals(baseLang)) {
					picker.setSelection(2);
				} else {
					// Every other locale, including zh_CN and unrelated languages, falls to index
					// 1.
					picker.setSelection(1);
				}

			}
			picker.show(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UsageRecorder.appendRecord(this, 25, 99);

		setContentView(LayoutIds.regist_login);

		findViewById(ViewIds.login_button).setOnClickListener(this);
		findViewById(ViewIds.register_button)
				.setOnClickListener(this);
		findViewById(ViewIds.language_button)
				.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent pairs onResume and onPause to time the session on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

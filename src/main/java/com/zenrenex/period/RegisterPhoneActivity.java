/*
 * Collects a phone number for registration, checks with the server that it is free, and hands the
 * registration data to the password step. onCreate takes a RegisterUserInfo from the intent, fills
 * in its locale, country index and area code, and wires up the country list. onSave validates the
 * phone and starts a CheckPhoneTask, which reports back through onPhoneChecked or onError. An
 * available number opens RegisterPasswordActivity with request code 0, and a result of 1 from
 * there is passed up and closes this screen too; every other exit leaves result 0.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenrenex.period.data.CountryCodes;
import com.zenrenex.period.data.RegisterUserInfo;
import com.zenrenex.period.net.CheckPhoneListener;
import com.zenrenex.period.net.CheckPhoneTask;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.OnLinearItemClickListener;
import com.zenrenex.period.view.WheelPickerPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class RegisterPhoneActivity extends BaseActivity implements
		CheckPhoneListener, OnLinearItemClickListener {
	/**
	 * Read from the launching intent in onCreate; onSave reads its phone, and onPhoneChecked
	 * forwards the whole object to the password screen.
	 */
	RegisterUserInfo userInfo;
	ListAdapterBase listAdapter = new RegisterPhonePagerAdapter(this);
	CountryCodes countryCodes;

	@Override
	public final void onError(int errorCode) {
		trackEvent(-1);
		// Dialog 0 is the progress dialog from onSave; dismissDialog throws if that dialog was
		// never shown, so the failure is ignored.
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		Toast.makeText(
				this,
				getString(StringIds.network_error_code,
						Integer.valueOf(errorCode)), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onItemClick(LinearListLayout layout, int position) {
		// Only row 0, the country row, reacts; the chosen entry goes to RegisterPhoneItemListener.
		if (position == 0) {
			WheelPickerPopup popup = new WheelPickerPopup(
					this,
					StringIds.select_country,
					this.countryCodes.countryNames,
					new RegisterPhoneItemListener(this));
			popup.setSelection(userInfo.getCountryIndex());
			popup.show(this);
		}
	}

	@Override
	public final void onPhoneChecked(boolean isAvailable) {
		trackEvent(3);
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		// A free number records an analytics event and moves on; a taken one only shows a toast
		// and keeps the user here.
		if (isAvailable) {
			MobclickAgent.onEvent(
					this,
					"register_check_phone");
			Intent intent = new Intent(this, RegisterPasswordActivity.class);
			intent.putExtra(
					"intent_register_user_info", userInfo);
			startActivityForResult(intent, 0);
		} else {
			Toast.makeText(
					this,
					StringIds.phone_registered, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected final void onSave() {
		trackEvent(1);
		String phone = userInfo.getPhone();
		// An absent or empty phone stops here, before any network call.
		if (phone == null || "".equals(phone)) {
			Toast.makeText(this,
					StringIds.phone_empty, Toast.LENGTH_LONG).show();
		} else {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(findViewById(android.R.id.content)
							.getWindowToken(), 0);
			// The keyboard is hidden first, and dialog 0 stays up until onPhoneChecked or onError
			// dismisses it.
			showDialog(0);
			new CheckPhoneTask(userInfo.getPhone(), this).execute();
		}
	}

	@Override
	protected final void onNavigateBack() {
		trackEvent(2);
		setResult(0);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the started screen is relayed upward and closes this one; any
		// other code keeps the user here to edit the phone.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_register_phone);
		setLeftIcon(DrawableIds.title_back,
				DrawableIds.title_back_pressed);
		setRightIcon(DrawableIds.title_next,
				DrawableIds.title_next_pressed);

		// This is the country code of the default locale, for example "CN"; the fallback string is
		// used only when there is no default locale.
		String locale = Locale.getDefault() != null ? Locale.getDefault()
				.getCountry() : "zh_CN";

		userInfo = (RegisterUserInfo) getIntent().getSerializableExtra(
				"intent_register_user_info");
		userInfo.setUserLocal(locale);
		countryCodes = new CountryCodes();
		// indexOfCountry gives -1 for an unknown country; the index is stored as it is, but the
		// area code is set only on a match, so index 5 stores areaCodes[5] as text.
		int countryIndex = countryCodes.indexOfCountry(locale);
		userInfo.setCountryIndex(countryIndex);
		if (countryIndex != -1) {
			userInfo.setAreaCode(countryCodes.areaCodes[countryIndex] + "");
		}
		LinearListLayout linearLayout = (LinearListLayout) findViewById(ViewIds.register_phone_list);
		linearLayout.setAdapter(listAdapter);
		linearLayout.setItemClickListener(this);

		// Result 0 is the default until onActivityResult relays a 1.
		setResult(0);
	}
}

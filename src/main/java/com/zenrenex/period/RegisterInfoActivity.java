/*
 * Registration form that gathers user details, the last period date, period and cycle lengths, and
 * consent to the agreement. onSave first requires consent, then requires that no period setting is
 * missing (-1 or null). Only then does it show progress dialog 0 and run RegisterTask.
 * onRegistered stores the new user info and starts BootCheckTask. uploadPeriod builds a Period
 * from the adapter's values and sends it with UploadPeriodTask. onPeriodUploaded saves what comes
 * back, returns result 1 and opens TabPeriodActivity with it.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.RegisterUserInfo;
import com.zenrenex.period.data.UserInfo;
import com.zenrenex.period.net.BootCheckTask;
import com.zenrenex.period.net.PeriodUploadListener;
import com.zenrenex.period.net.UploadPeriodTask;
import com.zenrenex.period.net.RegisterListener;
import com.zenrenex.period.net.RegisterTask;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.DateWheelDialog;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.OnLinearItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class RegisterInfoActivity extends BaseActivity implements
		PeriodUploadListener, RegisterListener, OnLinearItemClickListener {

	/**
	 * Passed on to TabPeriodActivity as "boot_setting" in onPeriodUploaded.
	 */
	BootSetting bootSetting;
	RegisterUserInfo userInfo;

	PeriodSettingsAdapter periodSettingsAdapter;
	ListAdapterBase userInfoAdapter;

	private CheckBox agreeCheckBox;
	private TextView agreementText;
	private LinearListLayout userInfoList;
	private LinearListLayout periodInfoList;

	public RegisterInfoActivity() {
		// The same adapter also receives clicks on the period list; see onCreate.
		this.periodSettingsAdapter = new PeriodSettingsAdapter(this, true);

		this.userInfoAdapter = new RegisterInfoPagerAdapter(this);


	}

	// uploads the entered period; it counts as ended early once its length has passed
	static void uploadPeriod(RegisterInfoActivity activity) {
		Date date = activity.periodSettingsAdapter.getSelectedDate();
		int periodLength = activity.periodSettingsAdapter.getPeriodLength();
		int periodCycle = activity.periodSettingsAdapter.getCycleLength();
		Calendar periodEnd = Calendar.getInstance();
		periodEnd.clear();
		periodEnd.setTime(date);
		// Example: a start on the 1st with length 5 gives an end on the 6th at the same time of
		// day.
		periodEnd.add(Calendar.DAY_OF_MONTH, periodLength);
		Calendar now = Calendar.getInstance();
		now.clear();
		now.setTimeInMillis(System.currentTimeMillis());
		// before() is strict, so a "now" exactly at the end counts as ended.
		Period period = now.before(periodEnd)
				? new Period(date, periodLength, periodCycle, Period.PeriodState.STATE_INIT)
				: new Period(date, periodLength, periodCycle, Period.PeriodState.STATE_UPDATE_END_EARLY);
		// The activity is passed as both context and listener, so the upload result comes back to
		// this activity.
		new UploadPeriodTask(activity, period, activity).execute();
	}

	@Override
	protected final void onSave() {
		trackEvent(3);
		Date lastPeriodDate = periodSettingsAdapter.getSelectedDate();
		int periodLength = periodSettingsAdapter.getPeriodLength();
		int periodCycle = periodSettingsAdapter.getCycleLength();
		// -1 marks an unset regularity, like the -1 lengths and the null date checked below.
		int regularity = OtherSettings.load(this).getRegularity();
		OtherSettings.load(this).getTarget();
		boolean flag = regularity == -1 || lastPeriodDate == null
				|| periodLength == -1 || periodCycle == -1;

		// Consent is checked first, so with the box unticked no missing-field message appears.
		if (!agreeCheckBox.isChecked()) {
			Toast.makeText(this, StringIds.agreement_required,
					Toast.LENGTH_LONG).show();
		} else {
			if (flag) {
				// Highlighting marks the missing period rows, and nothing is sent.
				periodSettingsAdapter.enableHighlight();
				periodSettingsAdapter.notifyDataSetChanged();
				Toast.makeText(this, StringIds.period_info_incomplete, Toast.LENGTH_LONG).show();
			} else {
				showDialog(0);
				new RegisterTask(userInfo, this).execute();
			}
			// Runs after both the highlight branch and the register branch, but not when consent
			// is missing.
			super.onNavigateBack();
		}
	}

	@Override
	public final void onNetworkError() {
		try {
			dismissDialog(0);
		} catch (Exception exception) {
		}
		Toast.makeText(this, StringIds.register_failed, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onRegistered(UserInfo newUserInfo) {
		trackEvent(1);
		MobclickAgent.onEvent(this, "register_success");
		// RegisterPasswordActivity writes the same "setting" file and key.
		SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
		// Stored as false here; RegisterPasswordActivity stores true after its save succeeds.
		settings.edit().putBoolean("preference_is_registed", false).commit();
		try {
			// A failed save is ignored, and the flow goes on to the boot check.
			LocalDataStore.saveUserInfo(this, newUserInfo);
		} catch (IOException exception) {
		}
		// Dialog 0 is still showing here; onPeriodUploaded, onError, onAction or onNetworkError
		// dismisses it.
		new BootCheckTask(this, new BootSettingLoadCallback(this)).execute();
	}

	@Override
	public final void onPeriodUploaded(PeriodCycleData periodCycleData,
			Period currentPeriod) {
		trackEvent(2);
		try {
			dismissDialog(0);
		} catch (Exception exception) {
		}

		// Both writes share one try block, so if saving the current period fails, the cycle data
		// is not written either. The next screen still gets both through the intent.
		try {
			LocalDataStore.saveCurrentPeriod(this, currentPeriod);
			LocalDataStore.savePeriodCycleData(this, periodCycleData);
		} catch (IOException exception2) {
		}
		// Result 1 tells the caller that registration finished; RegistLoginActivity finishes
		// itself when it gets it.
		setResult(1);
		Intent intent = new Intent(this, TabPeriodActivity.class);
		intent.putExtra("boot_setting", bootSetting);
		intent.putExtra("currentperiod", currentPeriod);
		intent.putExtra("period_status", periodCycleData);
		intent.putExtra("period_is_first_time", true);
		startActivity(intent);
		finish();
	}

	@Override
	public final void onError(int step) {
		trackEvent(-1);
		try {
			dismissDialog(0);
		} catch (Exception exception) {
		}

		Toast.makeText(this, StringIds.register_failed, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public final void onAction() {
		try {
			dismissDialog(0);
		} catch (Exception exception) {
		}
		// Dismisses the progress dialog and opens the date settings dialog instead of going on.
		DialogHelper.showDateSettingsDialog(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.register_info);
		// Stays cancelled until onPeriodUploaded sets 1, so backing out reports no registration.
		setResult(RESULT_CANCELED);
		setRightIcon(DrawableIds.title_ok_icon,
				DrawableIds.title_ok_bg);
		MobclickAgent.onEvent(this, "register_info");

		userInfo = new RegisterUserInfo();
		userInfoList = (LinearListLayout) findViewById(ViewIds.user_info_list);
		periodInfoList = (LinearListLayout) findViewById(ViewIds.period_info_list);
		agreementText = (TextView) findViewById(ViewIds.agreement_text);
		agreeCheckBox = (CheckBox) findViewById(ViewIds.agree_check);

		String agreementTextString = getString(StringIds.agreement_prefix);
		String clickable = getString(StringIds.agreement_link);
		SpannableString learnMoreLink = new SpannableString(clickable);
		// The link span covers the whole link text, from 0 to its length; LinkMovementMethod below
		// makes it respond to taps.
		learnMoreLink.setSpan(new LawLinkSpan(this), 0, clickable.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.append(agreementTextString);
		agreementText.append(learnMoreLink);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		agreeCheckBox.setChecked(true);

		userInfoList.setItemClickListener(this);
		periodInfoList
				.setItemClickListener((OnLinearItemClickListener) periodSettingsAdapter);

		userInfoList.setAdapter(userInfoAdapter);
		periodInfoList.setAdapter(periodSettingsAdapter);
	}

	@Override
	public final void onItemClick(LinearListLayout view,
			int selectedRow) {
		if (view == userInfoList) {
			switch (selectedRow) {
			case 2:
				// birth date
				Date now = new Date();
				Calendar cal = Calendar.getInstance();
				cal.setTime(now);
				// The earliest date offered is 100 years before today, and the latest is today.
				cal.add(Calendar.YEAR, -100);
				Date min = cal.getTime();
				Date selectedDate = userInfo.getBirthday();
				if (selectedDate == null) {
					// Date(int, int, int) counts years from 1900 and months from 0, so this is 1
					// January 1987, used when no birthday is set yet.
					selectedDate = new Date(87, 0, 1);
				}
				new DateWheelDialog(this, StringIds.birthday_title, selectedDate,
						min, now, new DatePickedListener(this)).show(this);
				break;
			}
		}
	}
}

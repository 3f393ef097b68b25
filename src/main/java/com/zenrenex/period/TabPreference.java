/*
 * Settings tab built from three linear lists (account, rating and language) that share one click
 * handler, which tells them apart by the parent list. The constructor reads the installed version
 * name and the latest version from the boot setting in the launching intent, and together these
 * drive the rate row and hasPendingUpdate. Picker popups change single settings, and
 * uploadSettings sends them behind a progress indicator that onUpdateDone, onError and
 * onNetworkError hide again. Returning from the account screen with result code 1 refreshes the
 * account list and the tab indicator.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.net.SyncCallback;
import com.zenrenex.period.net.UploadSettingsTask;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.OnLinearItemClickListener;
import com.zenrenex.period.view.WheelPickerPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class TabPreference extends TabMainActivity.Tab implements SyncCallback,
		OnLinearItemClickListener {

	private LinearListLayout accountList;

	/**
	 * Null means no newer version is known; it stays null when the intent carries no boot setting.
	 */
	String latestVersion = null;

	private ListAdapterBase rateAdapter = new UserInfoAdapter(this);

	ListAdapterBase accountAdapter = new SettingsListAdapter(this);

	private LinearListLayout rateList;
	private LinearListLayout languageList;
	private ListAdapterBase languageAdapter = new LanguageItemAdapter(this);

	/**
	 * Stays empty when the package lookup fails, so any non-null latest version then counts as
	 * newer.
	 */
	String currentVersion = "";

	public TabPreference(TabMainActivity activity) {
		super(activity);

		try {
			PackageManager manager = this.activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.activity.getPackageName(), 0);
			currentVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			// the version name stays empty
		}


		Intent intent = activity.getIntent();
		BootSetting bootSetting = (BootSetting) intent.getSerializableExtra("boot_setting");
		if (bootSetting != null) {
			latestVersion = bootSetting.getLatestVersion();

			// Any latest version that differs from the installed one as a string counts as an
			// update, not only a higher one.
			if (latestVersion != null && !currentVersion.equals(latestVersion)) {
				rateAdapter.notifyDataSetChanged();
			}
		}

	}

	// Shows the progress and uploads the current settings; used by the picker listeners.
	void uploadSettings() {
		showProgress();
		new UploadSettingsTask(this, OtherSettings.load(activity), this).execute();
	}

	@Override
	public final View onCreateView() {
		View root = LayoutInflater.from(activity).inflate(LayoutIds.tabPreference, null);

		accountList = (LinearListLayout) root.findViewById(ViewIds.accountList);
		accountList.setAdapter(accountAdapter);
		accountList.setItemClickListener(this);

		rateList = (LinearListLayout) root.findViewById(ViewIds.rateList);
		rateList.setAdapter(rateAdapter);
		rateList.setItemClickListener(this);

		languageList = (LinearListLayout) root.findViewById(ViewIds.languageList);
		languageList.setAdapter(languageAdapter);
		languageList.setItemClickListener(this);

		return root;

	}

	@Override
	public final void onError(int index) {
		hideProgress();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from the account screen triggers a refresh; other results leave the
		// list as it is.
		if (requestCode == 0 && resultCode == 1) {
			accountAdapter.notifyDataSetChanged();
			updateIndicator();
		}

	}

	@Override
	public final void onItemClick(LinearListLayout parent, int position) {

		// All three lists were given this same listener, so the parent decides which action runs.
		// Language and rate clicks return early, and everything else is treated as the account
		// list.
		if (languageList == parent) {
			MobclickAgent.onEvent(activity, "language_click");
			logAction(5);
			WheelPickerPopup tempWindow = new WheelPickerPopup(activity, StringIds.languageTitle,
					ArrayIds.languageOptions, new LanguageSelectListener(this));
			Configuration config = getResources().getConfiguration();
			String sysLocale = config.locale.toString();
			// Preselects the wheel row for the current locale: 2 for any English locale, 1 when
			// the locale string matches traditional Chinese exactly, and 0 otherwise.
			if (Locale.ENGLISH.getLanguage().equals(config.locale.getLanguage())) {
				tempWindow.setSelection(2);
			} else {
				if (Locale.TRADITIONAL_CHINESE.toString().equals(sysLocale)) {
					tempWindow.setSelection(1);
				} else {
					tempWindow.setSelection(0);
				}
			}

			tempWindow.show(activity);
			return;
		}

		if (rateList == parent) {
			if (position == 0) {
				logAction(4);
				// Opening the store is tried only when a latest version is known. A missing store
				// app or any other failure shows a toast instead.
				if (latestVersion != null) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + getApplicationInfo().packageName));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(activity, StringIds.marketNotFound, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(activity, StringIds.noNewVersion, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		OtherSettings settings = OtherSettings.load(activity);
		int target = settings.getTarget();
		int pregnancyFlag = settings.getPregnancy();
		int regularPeriod = settings.getRegularity();

		// A pregnancy setting of 0 removes the target row, so the positions shift and position 1
		// becomes regularity instead of target.
		boolean isPregnant = (pregnancyFlag == 0);

		if (position == 0) {
			logAction(1);

			Intent intent = new Intent(activity, AccuntActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Request code 0 is the one matched in onActivityResult.
			activity.startActivityForResult(intent, 0);

		} else if (position == 1 && !isPregnant) {
			logAction(2);

			WheelPickerPopup tempWindow = new WheelPickerPopup(activity, StringIds.targetTitle,
					ArrayIds.targets, new CycleLengthListener2(this));
			// -1 means no stored choice, so the wheel starts at row 1.
			if (target != -1) {
				tempWindow.setSelection(target);
			} else {
				tempWindow.setSelection(1);
			}
			tempWindow.show(activity);
		} else if ((position == 2 && !isPregnant) || (position == 1 && isPregnant)) {
			logAction(3);

			WheelPickerPopup tempWindow = new WheelPickerPopup(activity, StringIds.regularityTitle,
					ArrayIds.regularities, new PeriodLengthListener2(this));
			tempWindow.setWidth((int) getResources().getDimension(DimenIds.pickerWidth));
			// With no stored regularity the wheel starts at row 0.
			if (regularPeriod != -1) {
				tempWindow.setSelection(regularPeriod);
			} else {
				tempWindow.setSelection(0);
			}

			tempWindow.show(activity);
		}
	}

	@Override
	public final void onNetworkError() {
		hideProgress();
	}

	@Override
	public final int getTitleRes() {
		return DrawableIds.preferenceTitle;
	}

	@Override
	public final void onUpdateDone() {
		hideProgress();
	}

	@Override
	public final int getSubtitleRes() {
		return DrawableIds.preferenceSubtitle;
	}

	@Override
	public final int getHeaderRes() {
		return DrawableIds.tabHeader;
	}

	@Override
	public final int getFooterRes() {
		return DrawableIds.tabFooter;
	}

	@Override
	public final String getTitle() {
		Resources r = activity.getResources();
		return r.getString(StringIds.preferenceTabTitle);
	}

	@Override
	public final boolean hasPendingUpdate() {
		boolean registered;
		SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);
		// A missing key counts as registered. Only an explicit false, or a differing latest
		// version, reports a pending update.
		registered = pref.getBoolean("preference_is_registed", true);
		if (!registered)
			return true;

		else {
			if (latestVersion != null && !currentVersion.equals(latestVersion)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onRelease() {
		logAction(99);
		super.onRelease();
	}
}

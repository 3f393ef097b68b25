package com.zenrenex.period;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.UpdateInfo;
import com.zenrenex.period.view.ConfirmPopupWindow;

/**
 * The main screen that boot routing, registration and the cycle setup start. Extras: currentperiod,
 * period_status, boot_setting, period_read_only (read by the tabs), show_tab_webview (adds and
 * selects the web tab), show_modify_guide_window / period_is_first_time (the modify hint, once).
 */
public class TabPeriodActivity extends TabMainActivity {

	@Override
	protected void createTabs() {
		BootSetting setting = (BootSetting) getIntent().getSerializableExtra("boot_setting");
		// the period tab puts TabPregnancy or TabTooLate in its place when the cycle state asks
		addTabs(new Tab[] { new TabPeriodCycle(this), new TabRecord(this), new TabPlugin(this),
				new TabPreference(this), new TabBbs(this) });
		if (getIntent().getBooleanExtra("show_tab_webview", false)
				|| (setting != null && setting.isNeedWebView())) {
			addTabs(new Tab[] { new TabWebView(this) });
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.getBooleanExtra("show_tab_webview", false)) {
			selectTab(tabs.indexOf(findTab(TabWebView.class)));
		}
		BootSetting setting = (BootSetting) intent.getSerializableExtra("boot_setting");
		UpdateInfo info = setting == null ? null : setting.getUpdateInfo();
		if (info != null && !info.useLoacalCacheUpdate) {
			new AlertDialog.Builder(this).setTitle(StringIds.updateTitle).setMessage(info.content)
					.setPositiveButton(StringIds.updateConfirm, new DownloadUpdateListener(this, info))
					.setNegativeButton(StringIds.updateCancel, null).show();
		}
		SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);
		if ((intent.getBooleanExtra("show_modify_guide_window", false)
				|| intent.getBooleanExtra("period_is_first_time", false))
				&& pref.getBoolean("is_first_time_show_modify", true)) {
			ConfirmPopupWindow hint = new ConfirmPopupWindow(this, null);
			hint.setMessage(getString(StringIds.modifyGuideMessage));
			hint.addPrimaryButton(StringIds.modifyGuideConfirm);
			hint.setDismissListener(new ModifyDialogConfirmListener(this, pref, false));
			hint.show(this);
		}
	}
}

/*
 * Shows an about screen with two rows: one opens the app's store page and one asks the user to
 * rate the app. onCreate reads the installed version name and the latest version from a
 * BootSetting extra, and refreshes the store row when the two differ. onItemClick routes each tap
 * by which row was tapped. The store link opens only once a latest version is known; otherwise a
 * toast reports the version as unknown. Tapping the rating row stores a flag in the "setting"
 * preferences, sets result 1 and shows a confirm popup.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.view.ConfirmPopupWindow;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.OnLinearItemClickListener;

public class AboutActivity extends BaseActivity implements
		OnLinearItemClickListener {

	/**
	 * Stays null unless onCreate finds a BootSetting extra carrying a latest version; onItemClick
	 * treats null as "version unknown".
	 */
	String latestVersion = null;
	/**
	 * Set to empty in onCreate before the lookup, so it keeps that value if the package lookup
	 * throws.
	 */
	String appVersion;

	private LinearListLayout marketRow, evaluateRow;

	private ListAdapterBase marketAdapter = new AboutAdapter(this);
	private ListAdapterBase evaluateAdapter = new AboutAdapter2(this);

	@Override
	public final void onItemClick(LinearListLayout ll, int position) {
		if (marketRow == ll) {
			// Only the first entry of the store row reacts; other positions do nothing.
			if (position == 0) {
				trackEvent(4);
				if (latestVersion != null) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Builds a market: URI for this package, and FLAG_ACTIVITY_NEW_TASK starts
						// the store in its own task.
						intent.setData(Uri.parse("market://details?id="
								+ getApplicationInfo().packageName));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						// A failure to start the store, such as no app handling market: URIs, ends
						// in a toast instead of a crash.
						Toast.makeText(this, StringIds.market_open_failed, Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(this, StringIds.version_unknown, Toast.LENGTH_LONG)
							.show();
				}
			}
		} else if (evaluateRow == ll) {
			// Result code 1 tells the calling screen that the rating row was used.
			setResult(1);
			Context c = ll.getContext();
			// commit() writes the flag synchronously, before the popup opens.
			c.getSharedPreferences("setting", Activity.MODE_PRIVATE).edit()
					.putBoolean("evaluate_click", true).commit();
			ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(
					this, new StarRateListener(this));
			confirmPopupWindow.setMessage(getString(StringIds.evaluate_message));
			confirmPopupWindow.setDetail(false, "");
			confirmPopupWindow.addPrimaryButton(StringIds.evaluate_confirm);
			confirmPopupWindow.show(this);
			// Refreshes the rating row after the flag has been written.
			evaluateAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		finish();
	}

	public void download360(View v) {
		Uri uri = Uri
				.parse("http://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.about);
		setLeftIcon(DrawableIds.title_back, DrawableIds.title_button_background);

		appVersion = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			appVersion = pi.versionName;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
		}

		marketRow = (LinearListLayout) findViewById(ViewIds.about_market_list);
		marketRow.setAdapter(marketAdapter);
		marketRow.setItemClickListener(this);

		evaluateRow = (LinearListLayout) findViewById(ViewIds.about_evaluate_list);
		evaluateRow.setAdapter(evaluateAdapter);
		evaluateRow.setItemClickListener(this);

		final Intent intent = getIntent();
		BootSetting bs = (BootSetting) intent
				.getSerializableExtra("boot_setting");

		if (bs != null) {
			latestVersion = bs.getLatestVersion();

			// A known latest version that differs from the installed one refreshes the store row,
			// e.g. installed "1.2" and latest "1.3"; equal versions leave it unchanged.
			if (latestVersion != null && !appVersion.equals(latestVersion)) {
				marketAdapter.notifyDataSetChanged();
			}
		}
	}
}

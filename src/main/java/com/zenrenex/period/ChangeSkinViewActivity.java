/*
 * Lists the selectable skins and lets the user apply one, downloading and installing a skin
 * package when needed. A row click opens a ChoiceDialog; confirming it stores the item in
 * pendingSkin, asks the subclass through onShow, then startSkinDownload either applies the skin
 * directly or downloads its APK behind a progress dialog. A finished download opens the system
 * package installer, and a receiver listens for package-added broadcasts while the screen exists.
 * finish reports through the result code whether the latest apply attempt succeeded.
 */
package com.zenrenex.period;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.zenrenex.period.data.LabelItem;
import com.zenrenex.period.net.DownloadProgressListener;
import com.zenrenex.period.net.SkinDownloadTask;
import com.zenrenex.period.skin.SkinManager;
import com.zenrenex.period.view.ChoiceDialog;
import com.zenrenex.period.view.ChoiceListener;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.OnLinearItemClickListener;
import com.zenrenex.period.view.TwoChoiceListener;
import com.zenrenex.period.view.TwoChoicePopup;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Locale;

public abstract class ChangeSkinViewActivity extends BaseActivity implements DialogInterface.OnCancelListener, DownloadProgressListener, OnLinearItemClickListener, TwoChoiceListener, ChoiceListener {
	
	/**
	 * Preview images, in the same order as skinPackageNames; this set is used when the device
	 * language is Chinese.
	 */
	private static final String[] skinPreviewUrlsZh = {
		"http://skins.example/skin/default_skin.png",
		"http://skins.example/skin/skin_dressing.png",
		"http://skins.example/skin/skin_dressing2.png",
		"http://skins.example/skin/skin_wood.png",
		"http://skins.example/skin/skin_color.png",
	};
	
	private static final String[] skinPreviewUrlsEn = {
		"http://skins.example/skin/en_default_skin.png",
		"http://skins.example/skin/en_skin_dressing.png",
		"http://skins.example/skin/en_skin_dressing2.png",
		"http://skins.example/skin/en_skin_wood.png",
		"http://skins.example/skin/en_skin_color.png",
	};
	
	/**
	 * Parallel to skinApkUrls and the preview arrays. Entry 0 is the empty value, which
	 * startSkinDownload applies directly with no download.
	 */
	private final static String[] skinPackageNames = { "", "com.zenrenex.period.skin.dressing", "com.zenrenex.period.skin.dressing2", "com.zenrenex.period.skin.wood", "com.zenrenex.period.skin.color" };
	private final static String[] skinApkUrls = { 
		"",
		"http://skins.example/skin/period-skin-dressing.apk",
		"http://skins.example/skin/period-skin-dressing-red.apk",
		"http://skins.example/skin/period-skin-wood.apk",
		"http://skins.example/skin/period-skin-color.apk",
	};
	
	/**
	 * One drawable per skin, in the same order as the other skin arrays.
	 */
	static final int[] skinStyleIds = {DrawableIds.skin_default, DrawableIds.skin_dressing, DrawableIds.skin_dressing2, DrawableIds.skin_wood, DrawableIds.skin_color};
	
	/**
	 * Holds the outcome of the most recent setSkinPackage call, so a later failed attempt resets
	 * it to false; finish turns it into result code 1 or 0.
	 */
	private boolean skinChanged;
	LabelItem[] skinItems;
	private PackageManager packageManager;
	private ProgressDialog progressDialog;
	private SkinDownloadTask downloadTask;
	/**
	 * The skin the user confirmed but that is not applied yet; it is cleared after an apply
	 * attempt or when the download dialog is cancelled.
	 */
	LabelItem pendingSkin = null;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts while this
	 * activity exists.
	 */
	private BroadcastReceiver packageReceiver = new SkinPackageReceiver(this);
	private ListAdapterBase skinAdapter = new SkinListAdapter(this);

	// Accessor for the currently applied skin package.
	final String curSkinName() {
		return ((SkinManager) getApplicationContext()).getSkinPackageName();
	}

	/**
	 * Applies pendingSkin through the application's SkinManager. On success it shows a toast and a
	 * two-choice popup whose first choice closes the screen (see onChoice); on failure it shows
	 * only a toast. It does nothing when no skin is pending.
	 */
	final void applySelectedSkin() {
		if (pendingSkin != null) {
			boolean changed = ((SkinManager) this.getApplicationContext()).setSkinPackage(ChangeSkinViewActivity.this, pendingSkin.value);
			skinChanged = changed;
			if (changed) {
				trackEvent(6);
				MobclickAgent.onEvent(this,"skin_change_success",pendingSkin.value);
				Toast.makeText(ChangeSkinViewActivity.this, StringIds.skin_change_success, Toast.LENGTH_SHORT).show();
				new TwoChoicePopup(this, StringIds.skin_changed_message, StringIds.skin_changed_positive, StringIds.skin_changed_negative, this).show(this);
			} else {
				MobclickAgent.onEvent(this, "skin_change_failed");
				Toast.makeText(ChangeSkinViewActivity.this, StringIds.skin_change_failed, Toast.LENGTH_SHORT).show();
			}
			// Redraws the list after either outcome.
			skinAdapter.notifyDataSetChanged();
			// Clearing it makes repeated calls do nothing until a new skin is confirmed.
			pendingSkin = null;
		}
	}
	

	@Override
	public final void setDownloadProgress(int progress) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setProgress(progress);
		}
	}

	@Override
	public final void onItemClick(LinearListLayout linear, int index) {
		// Maps rows 0–4 to event ids 1–5, so tapping row 2 tracks event 3. Any other index tracks
		// -1.
		int eventId = -1;
		switch (index) {
		case 0:
			eventId = 1;
			break;
		case 1:
			eventId = 2;
			break;
		case 2:
			eventId = 3;
			break;
		case 3:
			eventId = 4;
			break;
		case 4:
			eventId = 5;
			break;
		}
	
		trackEvent(eventId);
		new ChoiceDialog(this, skinItems[index], this).show(this);
	}
	
	@Override
	public final void onChoice(TwoChoicePopup popup, int which) {
		popup.dismiss();
		if (which == 0) {
			finish();
		}
	}

	@Override
	public final void onDownloadFinished(File file) {
		// The dialog is dismissed and nulled first, so any late progress update is ignored.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// A null file means the download failed.
		if (file == null) {
			MobclickAgent.onEvent(this, "skin_download_failed");
			Toast.makeText(this, StringIds.skin_download_failed, Toast.LENGTH_LONG).show();
		} else {
			MobclickAgent.onEvent(this, "skin_download_success");
			String fileUrl = file.getAbsolutePath();
			// Opens the downloaded APK in the package installer. NEW_TASK lets the installer start
			// in its own task.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + fileUrl), "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	@Override
	public final void onChoice(boolean choiceId, LabelItem item) {
		if (choiceId) {
			pendingSkin = item;
			boolean ret = this.onShow();
			if (ret) {
				startSkinDownload();
			}
		}
	}

	@Override
	protected final void onNavigateBack() {
		ChangeSkinViewActivity.this.finish();
	}
		
	/**
	 * Hook that subclasses implement. Its return value decides whether startSkinDownload runs
	 * right after a skin is confirmed.
	 */
	protected abstract boolean onShow();

	protected final void startSkinDownload() {
		if (pendingSkin != null) {
			// An item whose selected flag is set, or the empty default value, is applied at once
			// with no download.
			if (pendingSkin.selected || "".equals(pendingSkin.value)) {
				applySelectedSkin();
			} else {
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle(getString(StringIds.skin_download_title));
				progressDialog.setMessage(pendingSkin.label);
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMax(100);
				// pendingSkin.note is given to the task as its download source, and the task
				// reports back through setDownloadProgress and onDownloadFinished.
				downloadTask = new SkinDownloadTask(this, pendingSkin.note, this);
				progressDialog.show();
				downloadTask.execute();
			}
		}
	}

	@Override
	public void finish() {
		if (skinChanged) {
			this.setResult(1);
		} else {
			this.setResult(0);
		}
		super.finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs when the user cancels the progress dialog. It stops the transfer and drops the
		// pending skin.
		downloadTask.cancelDownload();
		pendingSkin = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		this.setContentView(LayoutIds.change_skin);
		this.setLeftIcon(DrawableIds.title_back, DrawableIds.title_back_bg);
		LinearListLayout list = (LinearListLayout) findViewById(ViewIds.skin_list);
		packageManager = this.getPackageManager();
		String[] skinLabels = getResources().getStringArray(ArrayIds.skin_names);
		String[] skinValues = skinPackageNames;
		String[] skinUrls = skinApkUrls;
		// skinItems is sized by the label array but indexed into five-entry arrays, so the
		// skin_names resource must not hold more than five labels.
		skinItems = new LabelItem[skinLabels.length];
		String curLang = getResources().getConfiguration().locale.getLanguage();
		// Locale.CHINA's language is "zh", so any Chinese locale gets the Chinese previews.
		String[] skinPreviewUrls = Locale.CHINA.getLanguage().equals(curLang) ? skinPreviewUrlsZh : skinPreviewUrlsEn;
		for (int i = 0; i < skinLabels.length; i++) {
			boolean installed = ((SkinManager) this.getApplicationContext()).isSkinPackageValid(skinValues[i]);
			skinItems[i] = new LabelItem(skinLabels[i], skinValues[i], installed, skinPreviewUrls[i], skinUrls[i]);
		}
		list.setAdapter(skinAdapter);
		list.setItemClickListener(this);
		// Package-added broadcasts carry a "package:" data URI, and the filter only matches them
		// once that scheme is added.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		this.registerReceiver(packageReceiver, filter);
	
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		this.unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

}

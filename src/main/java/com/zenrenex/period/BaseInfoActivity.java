/*
 * Settings screen for status, cycle length and period length, each edited through a wheel picker
 * popup. onItemClick loads OtherSettings fresh on each tap, chooses a picker by row position and
 * preselects the stored value, falling back to a default when the value is -1. Two static helpers
 * let code holding the activity upload the settings or mark the screen to close. onUpdateDone
 * closes the progress dialog, and it finishes the screen only after a finish was requested.
 */
package com.zenrenex.period;

import android.os.Bundle;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.net.SyncCallback;
import com.zenrenex.period.net.UploadSettingsTask;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.OnLinearItemClickListener;
import com.zenrenex.period.view.WheelPickerPopup;

public class BaseInfoActivity extends BaseActivity implements SyncCallback,
		OnLinearItemClickListener {
	/**
	 * Adapter that supplies the three rows of base_info_list.
	 */
	ListAdapterBase rowAdapter = new BaseInfoAdapter(this);

	// Dismisses the progress dialog and uploads the current settings.
	static void uploadSettings(BaseInfoActivity activity) {
		try {
			activity.dismissDialog(0);
		} catch (Exception e) {
		}
		// Settings are reloaded from storage, so the upload sends what was last saved; this
		// activity also receives the result as the SyncCallback.
		new UploadSettingsTask(activity, OtherSettings.load(activity), activity)
				.execute();
	}

	// Makes the activity finish once the upload is done.
	static void requestFinish(BaseInfoActivity activity) {
		// Only sets a flag; the screen actually closes in onUpdateDone.
		activity.finishRequested = true;
	}

	@Override
	public final void onError(int i) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
	}

	@Override
	public final void onItemClick(LinearListLayout row, int position) {
		OtherSettings setting = OtherSettings.load(this);
		final int target = setting.getTarget();
		final int pregnancy = setting.getPregnancy();
		final int regularity = setting.getRegularity();
		// Pregnancy value 0 means pregnant and switches the status picker to the initial option
		// list.
		final boolean isPregnant = pregnancy == 0;

		if (position == 0) {
			final int choices = isPregnant ? ArrayIds.status_options_initial : ArrayIds.status_options;
			final WheelPickerPopup choicePopup = new WheelPickerPopup(this,
					StringIds.status_title, choices, new BaseInfoChoiceListener(this,
							isPregnant));
			// -1 marks an unset value, and the status picker then starts at index 0.
			if (pregnancy != -1) {
				choicePopup.setSelection(pregnancy);
			} else {
				choicePopup.setSelection(0);
			}
			// The status list does not wrap around, unlike the cycle and period pickers.
			choicePopup.setNonCyclic();
			choicePopup.show(this);
		} else if (position == 1) {
			// Rows 1 and 2 record usage events 2 and 3; the status row records none.
			trackEvent(2);
			final WheelPickerPopup cyclePopup = new WheelPickerPopup(this,
					StringIds.cycle_title, ArrayIds.cycle_lengths, new BaseInfoCycleListener(this));
			if (target != -1) {
				cyclePopup.setSelection(target);
			} else {
				// With no stored target, the cycle picker starts at its second entry, index 1.
				cyclePopup.setSelection(1);
			}
			cyclePopup.show(this);
		} else if (position == 2) {
			trackEvent(3);
			final WheelPickerPopup periodPopup = new WheelPickerPopup(this,
					StringIds.period_title, ArrayIds.period_lengths, new BaseInfoPeriodListener(this));
			// The period picker uses a row height taken from a dimension resource in pixels,
			// truncated to an int.
			final int itemHeight = (int) (getResources()
					.getDimension(ResIdsSecond.ID_SECOND));
			periodPopup.setItemHeight(itemHeight);
			if (regularity != -1) {
				periodPopup.setSelection(regularity);
			} else {
				periodPopup.setSelection(0);
			}
			periodPopup.show(this);
		}
	}

	@Override
	public final void onNetworkError() {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		finish();
	}

	/**
	 * Set by requestFinish and read by onUpdateDone.
	 */
	boolean finishRequested = false;

	@Override
	public final void onUpdateDone() {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		// Without an earlier requestFinish, a finished upload leaves the screen open.
		if (finishRequested) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.base_info);
		setLeftIcon(DrawableIds.title_back, DrawableIds.title_button_background);

		final LinearListLayout menu = (LinearListLayout) findViewById(ViewIds.base_info_list);
		menu.setAdapter(rowAdapter);
		menu.setItemClickListener(this);
	}
}

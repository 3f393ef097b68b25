/*
 * Period tab that waits for period data before a period cycle tab takes its place. On a first
 * visit the constructor sends the user straight to the initial date screen and finishes the host
 * activity. Otherwise the start button asks for an initial date and the history action opens
 * history, both expecting a result. A successful result saves the period and cycle data locally
 * and replaces this tab with a period cycle tab plus an arrow hint.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.view.ArrowHintOverlay;

import java.io.IOException;

public class TabTooLate extends TabMainActivity.Tab implements View.OnClickListener {

	private BootSetting bootSetting;

	public TabTooLate(TabMainActivity activity) {
		super(activity);

		Intent intent = activity.getIntent();
		bootSetting = (BootSetting) intent.getSerializableExtra("boot_setting");
		SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);
		// The flag defaults to true and is not changed here, so this redirect repeats until some
		// other code stores false.
		boolean firstTime = pref.getBoolean("is_first_time_too_late", true);
		if (firstTime) {
			Intent intent2 = new Intent(this, InitDateActivity.class);
			intent2.putExtra("is_first_init", 1);
			intent2.putExtra("boot_setting", bootSetting);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent2);
			// Finishing the host right after starting the date screen leaves that screen in place
			// of the tabs.
			this.activity.finish();
		}
	}

	@Override
	public final View onCreateView() {

		View root = LayoutInflater.from(activity).inflate(LayoutIds.tabTooLate, null);

		View startButton = root.findViewById(ViewIds.tooLateStart);
		startButton.setOnClickListener(this);

		return root;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// InputInitDateActivity
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			Period currentPeriod = (Period) data.getSerializableExtra("period");
			PeriodCycleData periodState = (PeriodCycleData) data.getSerializableExtra("state");

			// A save failure is only printed; the tab is still swapped using the data from the
			// result.
			try {
				LocalDataStore.saveCurrentPeriod(activity, currentPeriod);
				LocalDataStore.savePeriodCycleData(activity, periodState);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Intent intent = activity.getIntent();
			// The saved values also go on the host's intent before the next tab is constructed.
			intent.putExtra("currentperiod", currentPeriod);
			intent.putExtra("period_status", periodState);

			// This tab removes itself before adding its replacement.
			activity.removeTab(this);
			TabPeriodCycle nextTab = new TabPeriodCycle(activity);
			activity.addTab(nextTab);

			ArrowHintOverlay overlay = new ArrowHintOverlay(activity, false);
			overlay.show(activity);
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// HistoryActivity
			Period currentPeriod = (Period) data.getSerializableExtra("current_period");
			// History returns its data under different keys than the date screen uses:
			// current_period and cycle_state.
			PeriodCycleData periodState = (PeriodCycleData) data.getSerializableExtra("cycle_state");

			try {
				LocalDataStore.saveCurrentPeriod(activity, currentPeriod);
				LocalDataStore.savePeriodCycleData(activity, periodState);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If history leaves the state at UPDATE_BEGIN_TOOLATE, the data is saved but this tab
			// stays.
			if (periodState.getState() != PeriodCycleData.CycleState.UPDATE_BEGIN_TOOLATE) {
				Intent intent = activity.getIntent();
				intent.putExtra("currentperiod", currentPeriod);
				intent.putExtra("period_status", periodState);

				activity.removeTab(this);
				TabPeriodCycle nextTab = new TabPeriodCycle(activity);
				activity.addTab(nextTab);

				ArrowHintOverlay overlay = new ArrowHintOverlay(activity, false);
				overlay.show(activity);
			}
		}
	}

	@Override
	public final int getTitleRes() {
		return DrawableIds.periodTitle;
	}

	@Override
	public final int getSubtitleRes() {
		return DrawableIds.periodSubtitle;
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
		return r.getString(StringIds.periodTabTitle);
	}

	@Override
	public final int getEmptyTextRes() {
		return DrawableIds.periodEmptyText;
	}

	@Override
	public final int getEmptyButtonRes() {
		return DrawableIds.periodEmptyButton;
	}

	@Override
	public void onClick(View view) {
		logAction(1);

		Intent intent = new Intent(this, InputInitDateActivity.class);
		intent.putExtra("is_first_init", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 3 is the first case handled in onActivityResult.
		activity.startActivityForResult(intent, 3);

	}

	@Override
	public final void onHistoryClick() {
		logAction(2);

		Intent intent = new Intent(activity, HistoryActivity.class);
		// Request code 2 routes the result to the history branch.
		activity.startActivityForResult(intent, 2);
	}

	@Override
	public final void onRelease() {
		logAction(99);
		super.onRelease();
	}
}

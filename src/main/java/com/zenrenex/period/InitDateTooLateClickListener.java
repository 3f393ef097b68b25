/*
 * Handles the "too late" choice: it records usage code 4 and clears the "is_first_time_too_late"
 * flag. It then opens the period tabs, passing the current stored period, a cycle state of
 * UPDATE_BEGIN_TOOLATE and the activity's boot setting as extras.
 */
package com.zenrenex.period;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;

final class InitDateTooLateClickListener implements View.OnClickListener {
	final InitDateActivity activity;

	InitDateTooLateClickListener(InitDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		InitDateActivity.recordUsage(this.activity, 4);

		activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putBoolean("is_first_time_too_late", false).commit();

		Period checked_period = LocalDataStore.getCurrentPeriod(this.activity);
		PeriodCycleData status = new PeriodCycleData(
				PeriodCycleData.CycleState.UPDATE_BEGIN_TOOLATE);

		Intent intent = new Intent(this.activity, TabPeriodActivity.class);
		intent.putExtra("currentperiod", checked_period);
		intent.putExtra("period_status", status);
		intent.putExtra("boot_setting", this.activity.bootSetting);
		// NEW_TASK with CLEAR_TOP starts the tab screen, and the finish call below removes this
		// screen from the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		this.activity.startActivity(intent);
		this.activity.finish();
	}
}

/*
 * Click handler that records usage code 3 and clears the "is_first_time_too_late" flag. It then
 * opens the initial-date input screen for a result.
 */
package com.zenrenex.period;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class InitDateInputClickListener implements View.OnClickListener {
	final InitDateActivity activity;

	InitDateInputClickListener(InitDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		InitDateActivity.recordUsage(activity, 3);

		// commit writes the flag synchronously, before the next screen is started.
		activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putBoolean("is_first_time_too_late", false).commit();

		Intent intent = new Intent(activity, InputInitDateActivity.class);
		intent.putExtra("is_first_init", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 1 identifies this launch when the result returns to the activity.
		activity.startActivityForResult(intent, 1);
	}
}

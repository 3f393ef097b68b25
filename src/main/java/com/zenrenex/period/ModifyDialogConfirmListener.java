/*
 * Runs when the modify hint completes: records that the hint has been shown, then displays an
 * arrow hint overlay on the period tab.
 */
package com.zenrenex.period;

import android.content.SharedPreferences;

import com.zenrenex.period.view.ArrowHintOverlay;
import com.zenrenex.period.view.OnCompleteListener;

final class ModifyDialogConfirmListener implements OnCompleteListener {

	final TabPeriodActivity activity;

	/**
	 * Passed through unchanged to the overlay's constructor.
	 */
	private final boolean showDialog;

	private final SharedPreferences preferences;

	ModifyDialogConfirmListener(TabPeriodActivity activity,
			SharedPreferences preferences, boolean showDialog) {
		this.activity = activity;
		this.preferences = preferences;
		this.showDialog = showDialog;
	}

	@Override
	public final void onComplete() {
		// commit writes synchronously, so the flag is saved before the overlay appears.
		this.preferences.edit()
				.putBoolean("is_first_time_show_modify", false)
				.commit();
		ArrowHintOverlay hint = new ArrowHintOverlay(this.activity,
				this.showDialog);
		hint.show(activity);
	}
}

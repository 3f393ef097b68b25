/*
 * Handles the two-choice popup of SetWeightActivity: choice 0 acts like the back button, and
 * choice 1 opens ChartHistogramActivity for the token with a selection chosen from the activity's
 * type.
 */
package com.zenrenex.period.weight;

import android.content.Intent;

import com.zenrenex.period.view.TwoChoiceListener;
import com.zenrenex.period.view.TwoChoicePopup;

final class ChartTypeMenuListener implements TwoChoiceListener {
	final SetWeightActivity activity;

	ChartTypeMenuListener(final SetWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChoice(final TwoChoicePopup dialog, final int option) {
		if (option == 0) {
			activity.onBackPressed();
		} else if (option == 1) {
			final Intent intent = new Intent();
			intent.putExtra("token", activity.token);
			// Type matches ignore case: weight gives 0, waistline 8 and hipline 9, while any other
			// type sends no selection extra.
			if (activity.type.equalsIgnoreCase("weight")) {
				intent.putExtra("selection", 0);
			} else if (activity.type.equalsIgnoreCase("waistline")) {
				intent.putExtra("selection", 8);
			} else if (activity.type.equalsIgnoreCase("hipline")) {
				intent.putExtra("selection", 9);
			}
			intent.setClass(activity, ChartHistogramActivity.class);
			activity.startActivity(intent);
		}
	}
}

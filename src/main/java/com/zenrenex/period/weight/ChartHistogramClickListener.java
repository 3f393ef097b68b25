/*
 * Opens ChartHistogramActivity for the current token with the "selection" extra set to 3, the
 * value this listener always passes when its button is tapped.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

final class ChartHistogramClickListener implements View.OnClickListener {
	final WeightManageActivity activity;

	ChartHistogramClickListener(final WeightManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent();
		intent.putExtra("token", activity.token);
		intent.putExtra("selection", 3);
		intent.setClass(activity, ChartHistogramActivity.class);
		activity.startActivity(intent);
	}
}

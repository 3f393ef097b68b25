/*
 * Opens a date picker for the weight entry and keeps it in the activity's valuePicker field. The
 * picker reports through a HistogramDataObserver and is limited to times up to the current moment.
 */
package com.zenrenex.period.weight;

import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.DatePickDialog;

final class WeightDateClickListener implements View.OnClickListener {
	final SetWeightActivity activity;

	WeightDateClickListener(final SetWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.valuePicker = new DatePickDialog(activity,
				activity.getString(StringIds.weight_date_title),
				new HistogramDataObserver(this));
		activity.valuePicker.setRange(0, System.currentTimeMillis());
		activity.valuePicker.show(activity);
	}
}

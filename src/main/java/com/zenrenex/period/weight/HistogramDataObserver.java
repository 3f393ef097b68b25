package com.zenrenex.period.weight;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.DatePickDialog;
import com.zenrenex.period.view.DatePickListener;

import java.util.Date;

/**
 * Shows the picked record date and keeps it as the date sent with the upload.
 */
final class HistogramDataObserver implements DatePickListener {
	final WeightDateClickListener listener;

	HistogramDataObserver(final WeightDateClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onDatePicked(final DatePickDialog dialog, final Date date) {
		// The same forms as in onCreate: the label through dateFormat, the date as unpadded y-M-d.
		final SetWeightActivity activity = listener.activity;
		activity.dateView.setText(String.format(activity.getString(StringIds.dateFormat),
				date.getYear() + 1900, date.getMonth() + 1, date.getDate()));
		activity.date = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
	}
}

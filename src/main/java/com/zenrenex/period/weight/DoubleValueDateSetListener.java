package com.zenrenex.period.weight;

import com.zenrenex.period.R;
import com.zenrenex.period.view.DatePickDialog;
import com.zenrenex.period.view.DatePickListener;

import java.util.Date;

/**
 * Shows the picked record date and keeps it as the date sent with the upload.
 */
final class DoubleValueDateSetListener implements DatePickListener {

    /** The click listener that opened the picker. */
    final DoubleValueClickListener listener;

    DoubleValueDateSetListener(final DoubleValueClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDatePicked(final DatePickDialog dialog, final Date date) {
        // The same forms as in onCreate: the label through weight_input_current_datetime, the date
        // as unpadded y-M-d.
        final SetDoubleItemValueActivity activity = listener.activity;
        activity.dateLabel.setText(String.format(activity.getString(R.string.weight_input_current_datetime),
                date.getYear() + 1900, date.getMonth() + 1, date.getDate()));
        activity.date = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
    }
}

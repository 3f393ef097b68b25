package com.zenrenex.period.weight;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.view.DatePickDialog;
import com.zenrenex.period.view.DatePickListener;

import java.util.Date;

/**
 * Shows the picked record date and keeps it as the date sent with the upload.
 */
final class ItemValueDateSetListener implements DatePickListener {

    /** The click listener that opened the picker. */
    final ItemValuePickerClickListener listener;

    ItemValueDateSetListener(final ItemValuePickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDatePicked(final DatePickDialog dialog, final Date date) {
        // The same forms as in onCreate: the label through dateFormat, the date as unpadded y-M-d.
        final SetItemValueActivity activity = listener.activity;
        activity.dateView.setText(String.format(activity.getString(StringIds.dateFormat),
                date.getYear() + 1900, date.getMonth() + 1, date.getDate()));
        activity.date = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
    }
}

package com.zenrenex.period.weight;

import android.view.View;

import com.zenrenex.period.view.DatePickDialog;

/**
 * Opens the date picker dialog.
 */
final class DoubleValueClickListener implements View.OnClickListener {
    
    /** The activity. */
    final SetDoubleItemValueActivity activity;
    
    /**
     * Instantiates a new double value click listener.
     *
     * @param activity the activity
     */
    DoubleValueClickListener(final SetDoubleItemValueActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener
     */
    @Override
    public void onClick(final View v) {
        // Each click creates a new dialog and replaces the activity's reference.
        activity.dialog = new DatePickDialog(activity, activity.title,
                new DoubleValueDateSetListener(this));
        // The range runs from time 0 up to now, so no future date can be picked.
        activity.dialog.setRange(0, System.currentTimeMillis());
        activity.dialog.show(activity);
    }

}

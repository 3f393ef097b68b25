package com.zenrenex.period.weight;

import android.view.View;

import com.zenrenex.period.view.DatePickDialog;

/**
 * Opens the date picker dialog.
 */
final class ItemValuePickerClickListener implements View.OnClickListener {
    
    /** The activity. */
    final SetItemValueActivity activity;

    /**
     * Instantiates a new item value picker click listener.
     *
     * @param activity the activity
     */
    ItemValuePickerClickListener(final SetItemValueActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick
     *  (android.view.View)
     */
    @Override
    public void onClick(final View arg0) {
        // Each click creates a new dialog and replaces the activity's reference.
        activity.pickerView = new DatePickDialog(activity,
                activity.title, new ItemValueDateSetListener(this));
        // The range runs from time 0 up to now, so no future date can be picked.
        activity.pickerView.setRange(0, System.currentTimeMillis());
        activity.pickerView.show(activity);
    }
}

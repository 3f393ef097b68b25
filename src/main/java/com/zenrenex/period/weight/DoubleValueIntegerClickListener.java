package com.zenrenex.period.weight;

import android.view.View;

/**
 * Opens the value picker preset to the shown value, or to the initial value
 * when both parts are zero.
 */
final class DoubleValueIntegerClickListener implements View.OnClickListener {
    
    /** The activity. */
    final SetDoubleItemValueActivity activity;

    /**
     * Instantiates a new double value integer click listener.
     *
     * @param activity the activity
     */
    DoubleValueIntegerClickListener(final SetDoubleItemValueActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener
     */
    @Override
    public void onClick(final View v) {
        // Both buttons reading "0" means nothing was picked yet, so the initial value is used.
        if ("0".equals(activity.integerButton.getText().toString())
                && "0".equals(activity.decimalButton.getText().toString())) {
            int i = (int) activity.initialValue;
            float d = activity.initialValue - (int) activity.initialValue;
            // Example: 52.7 gives 52 and 7, with the tenths rounded.
            activity.picker.setValues(i, Math.round(d * 10));
        } else {
            // Both button texts must parse as ints, or this throws.
            activity.picker.setValues(Integer.parseInt(activity.integerButton
                    .getText().toString()),
                    Integer.parseInt(activity.decimalButton.getText()
                            .toString()));
        }
        activity.picker.show(activity);
    }

}

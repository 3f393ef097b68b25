package com.zenrenex.period.weight;

import android.view.View;

/**
 * Opens the value picker preset to the shown value, or to the initial value
 * when both parts are zero.
 */
final class DoubleValueDecimalClickListener implements View.OnClickListener {
    
    /** The activity. */
    final SetDoubleItemValueActivity activity;

    /**
     * Instantiates a new double value decimal click listener.
     *
     * @param activity the activity
     */
    DoubleValueDecimalClickListener(final SetDoubleItemValueActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener
     */
    @Override
    public void onClick(final View v) {
        // Same logic as DoubleValueIntegerClickListener; keep the two in step. "0" and "0" fall
        // back to the initial value.
        if ("0".equals(activity.integerButton.getText().toString())
                && "0".equals(activity.decimalButton.getText().toString())) {
            int i = (int) activity.initialValue;
            float d = activity.initialValue - (int) activity.initialValue;
            // Example: 52.7 gives 52 and 7, with the tenths rounded.
            activity.picker.setValues(i, Math.round(d * 10));
        } else {
            activity.picker.setValues(Integer.parseInt(activity.integerButton
                    .getText().toString()),
                    Integer.parseInt(activity.decimalButton.getText()
                            .toString()));
        }
        activity.picker.show(activity);
    }

}

package com.zenrenex.period.weight;

/**
 * Shows the picked integer and decimal parts.
 */
final class DoubleValueChangeListener implements DualValueListener {
    
    /** The activity. */
    final SetDoubleItemValueActivity activity;

    /**
     * Instantiates a new double value change listener.
     *
     * @param activity the activity
     */
    DoubleValueChangeListener(final SetDoubleItemValueActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.zenrenex.period.weight.DualValueListener
     */
    @Override
    public void onValuesChanged(final int integer, final int fraction) {
        // Both parts are shown as plain integers. The fraction is read back later as a single
        // tenths digit.
        activity.integerButton.setText(new StringBuilder().append(integer)
                .toString());
        activity.decimalButton.setText(new StringBuilder().append(fraction)
                .toString());

    }

}

package com.zenrenex.period.weight;

import android.content.Intent;

import com.zenrenex.period.view.TwoChoiceListener;
import com.zenrenex.period.view.TwoChoicePopup;

/**
 * Handles the two-choice menu: go back, or open the chart for the current type.
 */
final class DoubleValueMenuListener implements TwoChoiceListener {
    
    /** The activity. */
    final SetDoubleItemValueActivity activity;

    /**
     * Instantiates a new double value menu listener.
     *
     * @param activity the activity
     */
    DoubleValueMenuListener(final SetDoubleItemValueActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.zenrenex.period.view.TwoChoiceListener
     */
    @Override
    public void onChoice(final TwoChoicePopup dialog, final int position) {
        // Position 0 goes back, position 1 opens the chart, and any other position does nothing.
        if (position == 0) {
            activity.onBackPressed();
            return;
        }
        if (position == 1) {
            Intent chart = new Intent();
            // The token is passed on to the chart screen.
            chart.putExtra("token", activity.token);
            // Types other than bone, fat and water add no selection extra. The values 4, 1 and 2
            // equal those types' indices in WeightDataParser.parseEntity.
            if (activity.type.equalsIgnoreCase("bone")) {
                chart.putExtra("selection", 4);
            } else if (activity.type.equalsIgnoreCase("fat")) {
                chart.putExtra("selection", 1);
            } else if (activity.type.equalsIgnoreCase("water")) {
                chart.putExtra("selection", 2);
            }
            chart.setClass(activity, ChartHistogramActivity.class);
            activity.startActivity(chart);
        }
    }

}

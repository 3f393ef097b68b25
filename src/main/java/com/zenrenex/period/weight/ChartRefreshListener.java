package com.zenrenex.period.weight;

import com.zenrenex.period.view.PopupDialog;

/**
 * Dismisses the popup when the close callback fires.
 */
final class ChartRefreshListener implements CloseCallback {
    
    /** The activity. */
    final ChartHistogramActivity activity;
    
    /** The chart reloader. */
    private final PopupDialog chartReloader;

    /**
     * Instantiates a new chart refresh listener.
     *
     * @param activity the activity
     * @param chartReloader the chart reloader
     */
    ChartRefreshListener(final ChartHistogramActivity activity,
            final PopupDialog chartReloader) {
        this.activity = activity;
        this.chartReloader = chartReloader;
    }

    /* (non-Javadoc)
     * @see  com.zenrenex.period.weight.CloseCallback
     */
    @Override
    public void onClosed() {
        // Closing only dismisses this popup; nothing in the activity is changed by this callback.
        chartReloader.dismiss();
        
    }

}

package com.zenrenex.period.weight;

import android.view.View;

/**
 * Forwards clicks on a histogram item's button to the activity.
 */
final class ItemDeleteListener implements View.OnClickListener {
    
    /** The adapter. */
    final WeightHistogramAdapter adapter;
    
    /** The position. */
    private final int position;

    /**
     * Instantiates a new item delete listener.
     *
     * @param adapter the adapter
     * @param position the position
     */
    ItemDeleteListener(final WeightHistogramAdapter adapter,
            final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener
     */
    @Override
    public void onClick(final View view) {
        // Sends the position captured when the row was bound, not the row's current place in the
        // list.
        ChartHistogramActivity.showItemInfo(adapter.activity, position);
        
    }

}

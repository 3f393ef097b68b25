/*
 * Lists one histogram row per WeightItem in the activity's weightEntity. Each getView call
 * inflates a new row and ignores convertView. It sets the row's title through
 * ChartHistogramActivity.bindItemLabel and wires the row's button to ItemDeleteListener, which
 * passes the position to ChartHistogramActivity.showItemInfo. It then gives the histogram a
 * HistogramDataSource for that item.
 */
package com.zenrenex.period.weight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

/**
 * The Class WeightHistogramAdapter.
 */
final class WeightHistogramAdapter extends BaseAdapter {

    /** The activity. */
    final ChartHistogramActivity activity;

    /**
     * Instantiates a new weight histogram adapter.
     *
     * @param activity the activity
     */
    WeightHistogramAdapter(final ChartHistogramActivity activity) {
        this.activity = activity;
    }

    /**
     * Instantiates a new weight histogram adapter.
     *
     * @param activity the activity
     * @param unused not used
     */
    WeightHistogramAdapter(final ChartHistogramActivity activity,
            final byte unused) {
        // The byte argument is ignored; this constructor only delegates to the one-argument
        // constructor.
        this(activity);
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter
     */
    @Override
    public int getCount() {
        // weightEntity must be set before the list asks for its count, because
        // WeightDataParser.parseEntity returns null on bad input.
        return activity.weightEntity.getEntitys().size();
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter
     */
    @Override
    public Object getItem(final int position) {
        return activity.weightEntity.getEntitys().get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }
    
    /* (non-Javadoc)
     * @see android.widget.BaseAdapter
     */
    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View view = activity.inflater.inflate(LayoutIds.weight_histogram_item, null);
        TextView labelText = (TextView) view.findViewById(ViewIds.histogram_title);
        WeightHistogramView histogram = (WeightHistogramView) view
                .findViewById(ViewIds.histogram_view);
        ChartHistogramActivity.bindItemLabel(activity, labelText, position);
        ImageView deleteButton = (ImageView) view.findViewById(ViewIds.histogram_button);
        deleteButton.setOnClickListener(new ItemDeleteListener(this, position));
        // The item is null when its block had no data; HistogramDataSource then reports a count of
        // zero.
        WeightItem item = (WeightItem) getItem(position);
        histogram.setAdapter(new HistogramDataSource(this, item));
        return view;
    }
    
    
}

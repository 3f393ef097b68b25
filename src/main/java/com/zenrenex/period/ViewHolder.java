/*
 * Holds the views of one history row so recycled rows skip repeated view lookups.
 */
package com.zenrenex.period;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	final HistoryAdapter adapter;

	ImageView iconView;
	ImageView markerView;
	TextView startView;
	TextView endView;

	ViewHolder(HistoryAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}

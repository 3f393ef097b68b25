/*
 * Caches the histogram and label views of one symptom row so a recycled row can be rebound without
 * looking them up again.
 */
package com.zenrenex.period;

import android.widget.TextView;

import com.zenrenex.period.view.SymptomHistogramView;

final class SymptomViewHolder2 {
	
	SymptomHistogramView histogram;

	TextView label;

	final SymptomHistogramAdapter adapter;
	
	SymptomViewHolder2(SymptomHistogramAdapter adapter) {
		this.adapter = adapter;
	}
}

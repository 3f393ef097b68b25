/*
 * Lists one histogram row per symptom type, pairing each type's name and small icon with its
 * prepared histogram data.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.view.SymptomHistogramView;

final class SymptomHistogramAdapter extends BaseAdapter {

	final SymptomHistogramActivity activity;
	
	SymptomHistogramAdapter(SymptomHistogramActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		// symptomHistograms and symptomTypes are parallel arrays, so symptomTypes must be at least
		// as long as this count.
		return this.activity.symptomHistograms.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		SymptomViewHolder2 holder = null;
		// A new row is inflated only when none is recycled; the holder stored in the tag spares
		// the findViewById lookups on reuse.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					LayoutIds.symptomHistogramItem, null);
			holder = new SymptomViewHolder2(this);
			holder.histogram = (SymptomHistogramView) view
					.findViewById(ViewIds.symptomHistogram);
			holder.label = (TextView) view.findViewById(ViewIds.symptomName);
			view.setTag(holder);
		} else {
			holder = (SymptomViewHolder2) view.getTag();
		}
		Symptom.SymptomType type = this.activity.symptomTypes[position];
		holder.label.setText(type.getDescription(parent.getContext()));
		holder.histogram.setAdapter(this.activity.symptomHistograms[position]);

		int icon = type.getSmallIconResId();
		// The icon goes on the right of the label; a resource id of 0 leaves that side empty.
		holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
		return view;
	}
}

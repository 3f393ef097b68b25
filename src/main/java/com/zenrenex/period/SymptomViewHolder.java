/*
 * Caches a symptom row's name text and two icons so RecordSymptomAdapter can rebind recycled rows
 * without lookups.
 */
package com.zenrenex.period;

import android.widget.ImageView;
import android.widget.TextView;

final class SymptomViewHolder
{

    final RecordSymptomAdapter adapter;
    ImageView leftIcon;
    TextView nameView;
    ImageView rightIcon;

    SymptomViewHolder(RecordSymptomAdapter recordsymptomadapter)
    {
        adapter = recordsymptomadapter;
    }
}

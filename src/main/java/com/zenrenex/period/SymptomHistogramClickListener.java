/*
 * Opens the histogram screen for the symptom whose row position is stored in the clicked view's
 * tag.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.view.View;

import com.zenrenex.period.data.Symptom;

final class SymptomHistogramClickListener
    implements android.view.View.OnClickListener
{

    final RecordSymptomActivity activity;

    public final void onClick(View view)
    {
        activity.trackEvent(2);
        // The tag must be the Integer position that RecordSymptomAdapter sets on each bind; any
        // other tag throws.
        int i = ((Integer)view.getTag()).intValue();
        Intent intent = new Intent(activity, SymptomHistogramActivity.class);
        // Positions map as in the adapter: built-in types first, then customSymptoms offset by the
        // built-in count; the extra holds the symptom object itself, not a number.
        if (i < Symptom.internalSymptomTypeList.length)
            intent.putExtra("symptom_index", Symptom.internalSymptomTypeList[i]);
        else
            intent.putExtra("symptom_index", activity.customSymptoms[i - Symptom.internalSymptomTypeList.length]);
        activity.startActivity(intent);
    }

    SymptomHistogramClickListener(RecordSymptomActivity recordsymptomactivity)
    {
        activity = recordsymptomactivity;
    }
}

/*
 * Passes the row position stored in the clicked view's tag to activity.openSymptom.
 */
package com.zenrenex.period;

import android.view.View;

final class SymptomRemoveClickListener
    implements android.view.View.OnClickListener
{

    final RecordSymptomActivity activity;

    public final void onClick(View view)
    {
        // The tag must be the Integer position that RecordSymptomAdapter sets.
        int i = ((Integer)view.getTag()).intValue();
        activity.openSymptom(i);
    }

    SymptomRemoveClickListener(RecordSymptomActivity recordsymptomactivity)
    {
        activity = recordsymptomactivity;
    }
}

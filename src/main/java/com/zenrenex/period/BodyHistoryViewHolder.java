/*
 * Caches the four child views of one body-history row so RecordBodyHistoryAdapter.getView can
 * rebind a recycled row without repeating its findViewById lookups.
 */
package com.zenrenex.period;

import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

final class BodyHistoryViewHolder
{

    FrameLayout addButtonContainer;
    TextView descriptionView;
    GridView picturesGrid;
    TextView titleView;
    final RecordBodyHistoryAdapter adapter;

    BodyHistoryViewHolder(RecordBodyHistoryAdapter recordbodyhistoryadapter)
    {
        adapter = recordbodyhistoryadapter;
    }
}

/*
 * Handles a symptom choice on the history screen. It writes the chosen value into the activity's
 * pending flags and into the calendar's count array, then starts a SymptomSaveTask for that one
 * date and value.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.net.SymptomSaveTask;
import com.zenrenex.period.view.OnOptionSelectedListener;

import java.util.Date;

final class SymptomSelectListener implements OnOptionSelectedListener {

	final HistoryActivity activity;
	private final int index;
	private final Date date;

	SymptomSelectListener(HistoryActivity historyActivity, int selectedIndex, Date selectedDate) {
		super();
		this.activity = historyActivity;
		index = selectedIndex;
		date = selectedDate;
	}

	@Override
	public final void onOptionSelected(int optionFlags) {
		activity.pendingFlags = optionFlags;

		int[] flags = activity.symptomCalendar.getSymptomCounts();
		// The index is one-based, so index 3 replaces element 2.
		flags[index - 1] = optionFlags;
		activity.symptomCalendar.setSymptomCounts(flags);
		activity.showDialog(0);

		new SymptomSaveTask(activity, Symptom.hasSex.getSymptomKey(), new Date[] { date }, new Integer[] { optionFlags },
				activity).execute();
	}
}

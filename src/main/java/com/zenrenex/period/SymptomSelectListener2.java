/*
 * Option callback on the symptom screen. It writes the chosen value into slot index minus 1 of the
 * calendar view's symptom counts and records the value against its date.
 */
package com.zenrenex.period;

import com.zenrenex.period.view.OnOptionSelectedListener;

import java.util.Date;

final class SymptomSelectListener2 implements OnOptionSelectedListener {
	private final int index;
	private final Date date;
	final InputSymptomActivity activity;

	SymptomSelectListener2(InputSymptomActivity activity, Date d,
			int i) {
		this.activity = activity;
		this.date = d;
		this.index = i;
	}

	@Override
	public final void onOptionSelected(int value) {

		int selected_index = this.activity.selectedDates
				.indexOf(date);
		int[] lastSeletedValues = this.activity.calendarView
				.getSymptomCounts();
		// index is 1-based: index 1 fills slot 0.
		lastSeletedValues[index - 1] = value;

		this.activity.calendarView
				.setSymptomCounts(lastSeletedValues);

		// selectedDates and selectedValues are kept in parallel. A new date appends to both, while
		// a known date has its value replaced at the same position. indexOf matches with
		// Date.equals, so the times must agree exactly.
		if (selected_index == -1) {
			this.activity.selectedDates.add(date);
			this.activity.selectedValues.add(value);
		} else {
			this.activity.selectedValues.set(selected_index, value);
		}
	}

}

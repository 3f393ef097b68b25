/*
 * Date-pick callback for the history edit screen that stores a new end date on the activity and
 * shows it, formatted, in the end-date field.
 */
package com.zenrenex.period;

import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.DatePickDialog;
import com.zenrenex.period.view.DatePickListener;

import java.util.Calendar;
import java.util.Date;

final class ModifyEndDateListener implements DatePickListener {

	final HistoryModifyActivity activity;

	ModifyEndDateListener(HistoryModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDatePicked(DatePickDialog dialog, Date date) {
		// The field is updated only when no date was set or the date differs. Date.equals compares
		// exact milliseconds.
		if (activity.endDate == null || !date.equals(activity.endDate)) {
			activity.endDate = date;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(activity.endDate);

			// Calendar months are zero-based and index the month-name array; for example, March
			// gives 2.
			String dateString = activity.getString(
					R.string.start_end_date_template,
					calendar.get(Calendar.YEAR),
					DialogHelper.getStringArrayItem(activity,
							calendar.get(Calendar.MONTH)),
					calendar.get(Calendar.DAY_OF_MONTH));

			activity.endDateEdit.setText(dateString);
		}
	}

}

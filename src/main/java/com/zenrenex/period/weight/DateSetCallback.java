/*
 * Stores a picked date in the BaseInfoActivity birth fields and shows it in birthdayView.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.view.DateSetListener;

final class DateSetCallback implements DateSetListener
{
	final BaseInfoActivity activity;

	@Override
	public final void onDateSet(int year, int month, int day)
	{
		activity.birthYear = year;
		activity.birthMonth = month;
		activity.birthDay = day;
		// The parts are joined with dashes and no zero padding, so 2001, 3, 7 displays as
		// 2001-3-7.
		activity.birthdayView.setText((new StringBuilder())
				.append(activity.birthYear).append("-")
				.append(activity.birthMonth).append("-")
				.append(activity.birthDay).toString());
	}

	DateSetCallback(BaseInfoActivity baseinfoactivity)
	{
		activity = baseinfoactivity;
	}
}

/*
 * Computes a date window between two periods, from 15 days after one period's start to 15 days
 * before the next period's start. The 1,296,000,000 ms below is 15 days.
 */
package com.zenrenex.period.data;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class PeriodTimeLine implements Serializable {
	private static final long serialVersionUID = 1058899568373340375L;

	private Date startDate;
	private Date endDate;

	public PeriodTimeLine(final Period dateRange, final Period nextPeriod) {
		Calendar c = Calendar.getInstance();
		c.setTime(dateRange.getCycleStartDate());
		c.add(Calendar.DAY_OF_MONTH, Period.MIN_CYCLE_LENGTH);
		startDate = c.getTime();
		endDate = new Date(nextPeriod.getCycleStartDate().getTime() - 1296000000);
	}

	/**
	 * Moves the end back one day and returns null unless at least one whole day lies between the
	 * two ends. If the ends fall in different months, the start moves to the first of the end's
	 * month: a start of 10 January and an end of 5 February give {1 February, 5 February}.
	 */
	public final Date[] getDateRange() {
		Date pre = startDate;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(endDate);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		Date last = calendar.getTime();
		long gap = last.getTime() - pre.getTime();
		gap = gap / (24 * 60 * 60 * 1000);
		if (gap > 0) {
			Calendar a = Calendar.getInstance();
			Calendar b = Calendar.getInstance();
			a.setTime(last);
			b.setTime(pre);
			if (a.get(Calendar.YEAR) != b.get(Calendar.YEAR) || a.get(Calendar.MONTH) != b.get(Calendar.MONTH)) {
				calendar = Calendar.getInstance();
				calendar.setTime(last);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				pre = calendar.getTime();
			}
			return new Date[] { pre, last };
		} else {
			return null;
		}
	}
}

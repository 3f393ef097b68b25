package com.zenrenex.period.view;

import com.zenrenex.period.data.Period;

/**
 * Pairs a period type with a count that starts at one.
 */
final class PeriodTypeCount
{
	public PeriodTypeCount(PeriodBackgroundFixLableHistogramView view, Period.Type type)
	{
		this.view = view;
		this.type = type;
		this.count = 1;
	}

	final PeriodBackgroundFixLableHistogramView view;
	Period.Type type;
	int count;
}

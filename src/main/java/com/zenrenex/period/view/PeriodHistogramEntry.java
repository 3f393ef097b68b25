package com.zenrenex.period.view;

import com.zenrenex.period.data.Period;

/**
 * Pairs a period type with the length of its run of columns, starting at one.
 */
final class PeriodHistogramEntry
{
	public PeriodHistogramEntry(PeriodBackgroundFixLableHistogramView view, Period.Type type)
	{
		this.view = view;
		this.type = type;
		this.length = 1;
	}

	final PeriodBackgroundFixLableHistogramView view;
	Period.Type type;
	int length;
}

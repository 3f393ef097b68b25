/*
 * Text data source that also gives the period type at each position.
 */
package com.zenrenex.period.view;

import com.zenrenex.period.data.Period;

public abstract class PeriodDataSource extends TextDataSource
{

    public abstract Period.Type getPeriodType(int position);
}

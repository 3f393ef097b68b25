/*
 * Period data source that also gives a symptom value for each position.
 */
package com.zenrenex.period.view;

public abstract class PeriodCountDataSource extends PeriodDataSource
{
    public abstract int getSymptomValue(int position);
}

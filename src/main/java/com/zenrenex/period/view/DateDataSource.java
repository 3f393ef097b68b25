/*
 * Wheel data source for dates, read per position as year, month and labels. Its numeric value is 0
 * for every position.
 */
package com.zenrenex.period.view;

public abstract class DateDataSource extends NumericDataSource
{

    public abstract int getYear(int position);

    public abstract int getMonth(int position);

    public abstract String getFullLabel(int position);

    public abstract String getShortLabel(int position);

    @Override
    public final float getItemValue(int position)
    {
        return 0;
    }
}

/*
 * Adds min and max scans over the per-position wheel values, plus printf-style number formatting.
 */
package com.zenrenex.period.view;

public abstract class NumericDataSource extends WheelDataSource
{
	public float getMin()
	{
	    // Starts at the largest float, so an empty source returns Float.MAX_VALUE.
	    float min = Float.MAX_VALUE;
	    int count = getItemCount();
	    for (int i = 0; i < count; ++i)
	    {
	      float value = getItemValue(i);
	      if (value < min)
	      {
	        min = value;
	      }
	    }
	    return min;
	};

	public float getMax()
	{
	    // An empty source returns this starting value, Float.MIN_VALUE.
	    float max = Float.MIN_VALUE;
	    int count = getItemCount();
	    for (int i = 0; i < count; ++i)
	    {
	      float value = getItemValue(i);
	      if (value > max)
	      {
	        max = value;
	      }
	    }
	    return max;
	};

	public String format(double value, int decimals)
	{
	    StringBuilder builder = new StringBuilder();
	    // Builds the pattern; decimals 2 gives "%.2f", so 3.14159 becomes "3.14" in the default
	    // locale.
	    builder.append("%.");
	    builder.append(decimals);
	    builder.append("f");
	    return String.format(builder.toString(), value);
	};
}

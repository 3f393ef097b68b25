package com.zenrenex.period.weight;

import com.zenrenex.period.view.NumericDataSource;

/**
 * Subclasses supply the range, while formatting is fixed here.
 */
public abstract class BoundedDecimalFormatter extends NumericDataSource {
	/**
	 * @return the minimum value which this {@link BoundedDecimalFormatter} manages
	 */
	public abstract float getMinValue();

	/**
	 * @return the maximum value which this {@link BoundedDecimalFormatter} manages
	 */
	public abstract float getMaxValue();

	@Override
	public final String format(final double value, int decimalPlaces) {
		// values above 999.9 are shown without decimals, or not at all if they have a fraction
		if (value > 999.9) {
			// 1000.05 is formatted with no decimals, and 1000.5 becomes empty text.
			if (value - (int)value > 0.1f) {
				return "";
			} else {
				decimalPlaces = 0;
			}
		}
		return super.format(value, decimalPlaces);
	}
}

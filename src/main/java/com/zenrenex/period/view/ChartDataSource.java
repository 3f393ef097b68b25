package com.zenrenex.period.view;

/**
 * Data of PeriodLengthHistogramView: for each column a period length and a cycle length, drawn as
 * two half bars with their texts, and the titles of the two axes. A column has no single value.
 */
public abstract class ChartDataSource extends NumericDataSource implements OnDataChangedListener {

	public abstract int getPeriodLength(int position);

	public abstract int getCycleLength(int position);

	public abstract String getPeriodLengthText(int position);

	public abstract String getCycleLengthText(int position);

	public abstract String getPeriodAxisTitle();

	public abstract String getCycleAxisTitle();

	@Override
	public final float getItemValue(int position) {
		return 0;
	}

	/**
	 * A change goes through onDataChanged, so a subclass can act on it before the chart redraws.
	 */
	@Override
	public final void notifyChanged() {
		onDataChanged();
	}

	@Override
	public void onDataChanged() {
		super.notifyChanged();
	}
}

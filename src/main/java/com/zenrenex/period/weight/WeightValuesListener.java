/*
 * Writes the confirmed wheel values into the activity's integer and decimal views as plain
 * numbers, so 68 and 8 show as "68" and "8".
 */
package com.zenrenex.period.weight;

final class WeightValuesListener implements DualValueListener {
	final SetWeightActivity activity;

	WeightValuesListener(final SetWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onValuesChanged(final int val1, final int val2) {
		activity.integerView.setText(val1 + "");
		activity.decimalView.setText(val2 + "");
	}
}

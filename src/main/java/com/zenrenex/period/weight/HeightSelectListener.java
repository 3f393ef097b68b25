/*
 * Applies a metric height pick to BaseInfoActivity: it shows the value as, for example, "170 cm",
 * marks centimeters as the unit, and stores the value as both the default and the current height.
 */
package com.zenrenex.period.weight;

final class HeightSelectListener implements SingleValueListener {
	final BaseInfoActivity activity;

	HeightSelectListener(final BaseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onValueSelected(final int result) {
		activity.heightView.setText(result + " cm");
		activity.isCM = true;
		activity.defaultHeight = result;
		activity.heightCm = result;
	}
}

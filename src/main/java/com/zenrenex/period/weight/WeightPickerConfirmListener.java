/*
 * Forwards a tap to the picker's onConfirm; WeightPickerDialog attaches this listener to the left
 * tab label.
 */
package com.zenrenex.period.weight;

import android.view.View;

final class WeightPickerConfirmListener implements View.OnClickListener {
	final WeightPickerDialog picker;

	WeightPickerConfirmListener(final WeightPickerDialog picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(final View view) {
		picker.onConfirm();
	}
}

/*
 * Forwards a tap to the picker's onCancel; WeightPickerDialog attaches this listener to the right
 * tab label.
 */
package com.zenrenex.period.weight;

import android.view.View;

final class WeightPickerCancelListener implements View.OnClickListener {
	final WeightPickerDialog picker;

	WeightPickerCancelListener(final WeightPickerDialog picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(final View view) {
		picker.onCancel();
	}
}

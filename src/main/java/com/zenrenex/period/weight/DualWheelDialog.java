/*
 * Confirmable popup with two wheels for a number with one decimal digit: the first wheel runs from
 * the given minimum to the maximum, and the second from 0 to 9, shown with a leading dot. Wheels
 * hold zero-based positions, so setValues subtracts each wheel's minimum and onConfirm adds it
 * back before calling the DualValueListener.
 */
package com.zenrenex.period.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.TitledConfirmPopup;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class DualWheelDialog extends TitledConfirmPopup {
	private int maxValue;
	private int minValue;
	private int secondMin;
	private int secondMax;
	private NumericWheelAdapter adapter;
	private WheelView firstWheel;
	private WheelView secondWheel;
	private DualValueListener listener;

	@Override
	protected final String getTitle() {
		return "";
	}

	@Override
	protected final void onConfirm() {
		firstWheel.getCurrentItem();
		// Example: with min 20, a first wheel at position 48 and a second at position 8 report 68
		// and 8.
		listener.onValuesChanged(firstWheel.getCurrentItem() + minValue, secondWheel.getCurrentItem() + secondMin);

		super.onConfirm();
	}

	public DualWheelDialog(final Context context, final String title,
			final int min, final int max, final DualValueListener listener) {
		super(context);
		setTitle(title);
		final View view = LayoutInflater.from(context).inflate(
				LayoutIds.dual_wheel_dialog, null);

		this.maxValue = max;
		this.minValue = min;
		this.secondMax = 9;
		this.secondMin = 0;
		
		setContentView(view);

		firstWheel = (WheelView) view.findViewById(ViewIds.wheel_first);
		firstWheel.setFocusable(true);
		firstWheel.setFocusableInTouchMode(true);

		this.listener = listener;
		adapter = new NumericWheelAdapter(context, this.minValue,
				this.maxValue);
		firstWheel.setViewAdapter(adapter);

		secondWheel = (WheelView) view.findViewById(ViewIds.wheel_second);
		secondWheel.setFocusable(true);
		secondWheel.setFocusableInTouchMode(true);

		this.listener = listener;
		adapter = new NumericWheelAdapter(context, 0, 9, ".%1$d");
		secondWheel.setViewAdapter(adapter);
	}

	public final void setValues(final int val1, final int val2) {
		// A value outside a wheel's range is ignored rather than clamped, and that wheel keeps its
		// current position.
		if (val1 >= minValue && val1 <= maxValue) {
			firstWheel.setCurrentItem(val1 - minValue, false);
		}
		if (val2 >= secondMin && val2 <= secondMax ) {
			secondWheel.setCurrentItem(val2 - secondMin, false);
		}
	}
}

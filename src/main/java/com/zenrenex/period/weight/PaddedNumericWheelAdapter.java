/*
 * Numeric wheel adapter for values from 0 to the given maximum; its item text views get a 10-pixel
 * left padding on top of the base styling.
 */
package com.zenrenex.period.weight;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class PaddedNumericWheelAdapter extends NumericWheelAdapter {

	public PaddedNumericWheelAdapter(final Context context, final int maxValue) {
		super(context, 0, maxValue);
	}

	@Override
	protected final void configureTextView(final TextView textview) {
		super.configureTextView(textview);
		textview.setGravity(Gravity.LEFT);
		textview.setGravity(Gravity.CENTER_VERTICAL);

		textview.setPadding(10, 0, 0, 0);
	}
}

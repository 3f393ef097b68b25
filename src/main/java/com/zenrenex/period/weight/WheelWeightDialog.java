/*
 * Reads a weight from two wheels, whole units 20 to 300 and tenths 0 to 9, and converts between
 * kilograms and pounds when the tab changes. The tab methods reposition the wheels through
 * setValue, and onTopButton hands the value read from the wheels to the callback.
 */
package com.zenrenex.period.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Two-wheel weight picker. The left tab sets leftTabSelected true, the right tab sets it false, and
 * that flag reaches the callback as isKilogram.
 */
public final class WheelWeightDialog extends WeightPickerDialog
{
	private WheelValueCallback callback;
	private WheelView integerWheel, decimalWheel;
	private NumericWheelAdapter wheelAdapter;
	/**
	 * Integer wheel item i means minValue + i, so these bounds must equal the constructor's
	 * adapter range of 20 to 300.
	 */
	private int minValue, maxValue;

	@Override
	public final void onConfirm()
	{
		// The value is converted only if pounds were showing; wheels at items 52 and 5 read as
		// 72.5 before conversion.
		if (!leftTabSelected)
		{
			setValue(WeightDataParser.poundsToKilograms(Float.parseFloat((new StringBuilder())
					.append(minValue + integerWheel.getCurrentItem()).append(".")
					.append(decimalWheel.getCurrentItem()).toString())));
		}
		leftLabel.setBackgroundResource(DrawableIds.leftTabSelected);
		rightLabel.setBackgroundResource(DrawableIds.rightTabNormal);
		leftTabSelected = true;
	}

	public final void setValue(float value)
	{
		// Out-of-range values leave the wheels unchanged while the tab still switches. The value
		// 72.58 sets items 52 and 5, because digits beyond the tenths are truncated.
		if (value >= minValue && value <= maxValue)
		{
			integerWheel.setCurrentItem((int)value - minValue, false);
			decimalWheel.setCurrentItem((int)((value - (int)value) * 10.0F));
		}
	}

	@Override
	public final void onCancel()
	{
		// Mirror of onConfirm: converts kilograms to pounds only when the left tab was selected.
		if (leftTabSelected)
		{
			setValue(WeightDataParser.kilogramsToPounds(Float.parseFloat((new StringBuilder()).append(minValue + integerWheel.getCurrentItem()).append(".").append(decimalWheel.getCurrentItem()).toString())));
		}
		leftLabel.setBackgroundResource(DrawableIds.leftTabNormal);
		rightLabel.setBackgroundResource(DrawableIds.rightTabSelected);
		leftTabSelected = false;
	}

	@Override
	protected final void onTopButton()
	{
		// The callback runs before super.onTopButton, with leftTabSelected passed as isKilogram.
		callback.onValueChanged(Float.parseFloat((new StringBuilder())
				.append(minValue + integerWheel.getCurrentItem()).append(".")
				.append(decimalWheel.getCurrentItem()).toString()), leftTabSelected);
		super.onTopButton();
	}

	public WheelWeightDialog(Context context, WheelValueCallback wheelvaluecallback)
	{
		super(context);
		View view = LayoutInflater.from(context).inflate(
				LayoutIds.weightWheelDialog, null);
		minValue = 20;
		maxValue = 300;
		setContentView(view);
		integerWheel = (WheelView)view.findViewById(ViewIds.integerWheel);
		decimalWheel = (WheelView)view.findViewById(ViewIds.decimalWheel);
		integerWheel.setFocusable(true);
		integerWheel.setFocusableInTouchMode(true);
		decimalWheel.setFocusable(true);
		decimalWheel.setFocusableInTouchMode(true);
		callback = wheelvaluecallback;
		wheelAdapter = new NumericWheelAdapter(context, 20, 300);
		integerWheel.setViewAdapter(wheelAdapter);
		// The decimal wheel displays .0 to .9, and its item index is the tenths digit read back by
		// the other methods.
		wheelAdapter = new NumericWheelAdapter(context, 0, 9, ".%1$d");
		decimalWheel.setViewAdapter(wheelAdapter);
	}
}

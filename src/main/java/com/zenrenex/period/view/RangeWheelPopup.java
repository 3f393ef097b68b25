/*
 * Confirm popup with a numeric wheel over the inclusive range min to max. On confirm it reports
 * the chosen value, not the wheel index, to the listener.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class RangeWheelPopup extends TitledConfirmPopup
{
	private OnRangeChangedListener listener;
	private int max;
	private int min;
	private NumericWheelAdapter wheelAdapter;
	private WheelView wheelView;

	public RangeWheelPopup(Context context, String title, int min, int max, OnRangeChangedListener listener)
	{
		super(context);
		this.setTitle(title);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(LayoutIds.rangeWheelPopup, null);
		this.max = max;
		this.min = min;

		this.setContentView(v);
		this.wheelView = (WheelView) v.findViewById(ViewIds.rangeWheel);
		this.wheelView.setFocusable(true);
		this.wheelView.setFocusableInTouchMode(true);
		this.listener = listener;

		// The adapter lists min through max, so wheel index 0 is min.
		this.wheelAdapter = new NumericWheelAdapter(context, min, max);
		this.wheelView.setViewAdapter(this.wheelAdapter);
	}

	@Override
	protected final String getTitle()
	{
		return "";
	}

	@Override
	protected final void onConfirm()
	{
		this.wheelView.getCurrentItem();
		// The index maps back to a value by adding min; min 20 and index 5 give 25.
		this.listener.onRangeChanged(min + this.wheelView.getCurrentItem());
		super.onConfirm();
	}
	
	public final void setValue(int value)
	{
		// Out-of-range values are ignored and the wheel keeps its position. Value 25 with min 20
		// selects index 5 without animation.
		if (value >= this.min && value <= this.max)
		{
			this.wheelView.setCurrentItem(value - this.min, false);
		}
	}
}

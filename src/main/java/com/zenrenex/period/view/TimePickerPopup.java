/*
 * Confirm popup holding an hour wheel and a minute wheel. On confirm it reads both wheels, passes
 * the values to the listener, and then lets the base class dismiss.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class TimePickerPopup extends TitledConfirmPopup
{
	private TimeSelectListener listener;
	
	private WheelView hourWheel;
	private WheelView minuteWheel;
	
	public TimePickerPopup(Context context, int hourOfDay, int minuteOfHour, TimeSelectListener listener)
	{
		super(context);
		
		View content = LayoutInflater.from(context).inflate(LayoutIds.time_picker_popup, null);
		hourWheel = (WheelView)content.findViewById(ViewIds.hour_wheel);
		minuteWheel = (WheelView)content.findViewById(ViewIds.minute_wheel);
		
		// Both adapters start at 0, so an item position equals its value: hours 0 to 23, and
		// minutes 0 to 59 shown with two digits. This is why setCurrentItem takes the given time
		// directly.
		hourWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
		minuteWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
		// The minute wheel wraps from 59 back to 0.
		minuteWheel.setCyclic(true);
		
		hourWheel.setCurrentItem(hourOfDay, false);
		minuteWheel.setCurrentItem(minuteOfHour, false);
		
		this.listener = listener;
		
		setContentView(content);	
	}
	
	@Override
	protected final void onConfirm()
	{
		int hourValue = hourWheel.getCurrentItem();
		int minuteValue = minuteWheel.getCurrentItem();
		
		// A null listener is allowed; confirming then only dismisses.
		if(listener != null)
		{
			listener.onTimeSelected(hourValue, minuteValue);
		}
		
		super.onConfirm();
	}

	@Override
	protected final String getTitle()
	{
		// Called from the base constructor before this class's fields are set, so it returns a
		// constant. The empty title can be replaced later through setTitle.
		return "";
	}

}

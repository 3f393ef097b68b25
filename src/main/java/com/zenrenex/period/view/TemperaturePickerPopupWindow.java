/*
 * Popup for a temperature with two wheels and a C or F unit. Its confirm handler checks the unit
 * before ending in the base confirm.
 */
package com.zenrenex.period.view;

import android.view.View;

import kankan.wheel.widget.WheelView;

public final class TemperaturePickerPopupWindow extends TitledConfirmPopup implements View.OnClickListener
{
	public enum TemperatureUnit
	{
		C, F
	};

	private EmptyMarker marker;
	private TemperatureUnit unit;
	private WheelView firstWheel;
	private WheelView secondWheel;

	/**
	 * Passes a null context to the base. Because the class is final, only code in this package can
	 * call it.
	 */
	protected TemperaturePickerPopupWindow()
	{
		super(null);
	}

	@Override
	protected final String getTitle()
	{
		return "ddddddd";
	}

	@Override
	protected final void onConfirm()
	{
		if (this.unit == TemperatureUnit.C)
		{
			this.firstWheel.getCurrentItem();
			this.secondWheel.getCurrentItem();
			EmptyMarker marker = this.marker;
		}
		else if (this.unit == TemperatureUnit.F)
		{
			this.firstWheel.getCurrentItem();
			this.secondWheel.getCurrentItem();
			EmptyMarker marker = this.marker;
		}

		super.onConfirm();
	}
}

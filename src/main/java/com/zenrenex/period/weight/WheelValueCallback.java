/*
 * Receives a picked weight and whether the kilogram tab was selected.
 */
package com.zenrenex.period.weight;

public abstract interface WheelValueCallback
{
	public abstract void onValueChanged(float value, boolean isKilogram);
}

/*
 * Receives the hour, 0 to 23, and the minute, 0 to 59, that were picked.
 */
package com.zenrenex.period.view;

public interface TimeSelectListener
{
	void onTimeSelected(int hourOfDay, int minuteOfHour);

}

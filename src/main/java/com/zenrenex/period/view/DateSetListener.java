/*
 * Receives a picked date as year, month and day of month; DateWheelDialog passes the month
 * one-based.
 */
package com.zenrenex.period.view;

public interface DateSetListener {
	void onDateSet(int year, int month, int day);
}

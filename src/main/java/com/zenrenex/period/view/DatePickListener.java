/*
 * Receives the date confirmed in a DatePickDialog, together with that dialog.
 */
package com.zenrenex.period.view;

import java.util.Date;

public interface DatePickListener {
	void onDatePicked(DatePickDialog dialog, Date dt);
}

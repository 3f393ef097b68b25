/*
 * Callback for CheckEmailTask, reporting email validity and availability, or an error.
 */
package com.zenrenex.period.net;

public interface CheckEmailListener extends ErrorListener {
	public void onEmailChecked(boolean validEmail, boolean available);
}

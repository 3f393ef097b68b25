/*
 * Callback for CheckTimeTask, reporting whether the time check passed, or an error.
 */
package com.zenrenex.period.net;

public interface CheckTimeListener extends ErrorListener {
	void onCheckTime(boolean success);
}

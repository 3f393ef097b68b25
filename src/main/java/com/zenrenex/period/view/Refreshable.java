/*
 * Declares a single no-argument refresh operation for implementers.
 */
package com.zenrenex.period.view;

public interface Refreshable {
	void refresh();
}

/*
 * Callback that receives a new integer position.
 */
package com.zenrenex.period.view;

public interface PositionListener {
	void onPositionChanged(int position);
}

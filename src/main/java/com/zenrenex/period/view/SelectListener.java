/*
 * Callback that receives the index of a selection.
 */
package com.zenrenex.period.view;

public interface SelectListener {
	void onSelect(int index);
}

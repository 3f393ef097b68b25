/*
 * Receives the feet and inch wheel values when the imperial height picker is confirmed.
 */
package com.zenrenex.period.weight;

interface DualValueSelectListener {
	public abstract void onValuesSelected(int feet, int inch);
}

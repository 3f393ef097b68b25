/*
 * Receives the height in centimeters when the metric picker is confirmed.
 */
package com.zenrenex.period.weight;

interface SingleValueListener {
	public abstract void onValueSelected(int centiVal);
}

package com.zenrenex.period.weight;

/**
 * Receives the two values from DualWheelDialog when it is confirmed.
 */
public interface DualValueListener {
	/**
	 * Callback invoked when the dialog is confirmed
	 * @param first value chosen on the first wheel
	 * @param second value chosen on the second wheel
	 */
	public abstract void onValuesChanged(int first, int second);
}

package com.zenrenex.period.weight;

import com.zenrenex.period.net.ErrorListener;

/**
 * onResult only receives responses with status 0. Everything else arrives as onError.
 */
interface GenderAgeCallback extends ErrorListener {
	/**
	 * Callback invoked when gender and age were fetched in background
	 * @param result JSON response of the server
	 */
	public void onResult(String result);
}

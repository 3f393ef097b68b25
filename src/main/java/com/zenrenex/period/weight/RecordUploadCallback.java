package com.zenrenex.period.weight;

import com.zenrenex.period.net.ErrorListener;

/**
 * Results of RecordUploadTask. Failures arrive through the inherited ErrorListener.
 */
interface RecordUploadCallback extends ErrorListener {
	/**
	 * Callback invoked when the request finished with a known status
	 * @param result response text at index 0 (only on success) and status code at index 1
	 */
	public void onRecordsLoaded(final String[] result);
}

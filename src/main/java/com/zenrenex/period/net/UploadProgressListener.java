package com.zenrenex.period.net;

/**
 * Upload progress of a request, as a fraction from 0 to 1.
 */
public interface UploadProgressListener {

	void onProgress(float progress);
}

package com.zenrenex.period.net;

/**
 * Bytes written by a multipart part.
 */
public interface ProgressListener2 {

	void onProgress(int bytesWritten);
}

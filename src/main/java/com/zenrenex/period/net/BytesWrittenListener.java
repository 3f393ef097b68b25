package com.zenrenex.period.net;

/**
 * Bytes written by a multipart part.
 */
public interface BytesWrittenListener {

	void onProgress(int bytesWritten);
}

package com.zenrenex.period.net;

import java.io.File;

/**
 * Progress of a download.
 */
public interface DownloadProgressListener {

	void setDownloadProgress(int percent);

	/** @param file the downloaded file, null when the download failed */
	void onDownloadFinished(File file);
}

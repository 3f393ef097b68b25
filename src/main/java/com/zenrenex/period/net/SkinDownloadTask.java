/*
 * Streams the file at apkUrl into a cache file in 4096-byte reads on a background thread,
 * publishing progress between reads. The file, or null, goes back to the main thread.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.util.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads a skin APK into the "skin" cache folder, reporting the percent done; the listener gets
 * the file, or null when the download failed. A cancelled download reports nothing.
 */
public final class SkinDownloadTask extends AsyncTask<Object, Integer, File> {

	private String apkUrl;
	private DownloadProgressListener listener;

	public SkinDownloadTask(Context context, String apkUrl, DownloadProgressListener listener) {
		this.apkUrl = apkUrl;
		this.listener = listener;
	}

	public void cancelDownload() {
		cancel(true);
	}

	private File download() {
		// The file is named after the last path segment of the URL, so .../a/b.apk gives b.apk; a
		// URL without '/' uses the whole string.
		File file = StorageDirs.getCacheFile("skin", apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
		try {
			HttpRequest request = new HttpRequest().setUrl(apkUrl);
			InputStream in = request.openStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int done = 0;
				int n;
				// isCancelled is checked after each read, so cancelDownload stops the copy within
				// one more 4096-byte chunk.
				while ((n = in.read(buffer)) != -1 && !isCancelled()) {
					out.write(buffer, 0, n);
					done += n;
					if (request.length > 0) {
						// Progress is sent only when request.length is positive; 2048 of 8192
						// bytes gives 25.
						publishProgress(done * 100 / request.length);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// A cancelled download falls through to the delete below, which removes the partial
			// file.
			if (!isCancelled()) {
				return file;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached after an exception, so a failed download leaves no partial file behind.
		file.delete();
		return null;
	}

	@Override
	protected File doInBackground(Object... params) {
		return download();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listener.setDownloadProgress(values[values.length - 1]);
	}

	@Override
	protected void onPostExecute(File file) {
		listener.onDownloadFinished(file);
	}
}

/*
 * Loads the bitmap for one RemoteImageDrawable off the UI thread and hands the result back to it.
 * doInBackground first tries the drawable's local file. If that fails, it downloads through the
 * drawable's HttpRequest into a file and decodes that file. onPostExecute then swaps in the loaded
 * image or the error image and records the outcome in the shared state's loadState: 1 for loaded,
 * 2 for failed. onCancelled records 3.
 */
package com.zenrenex.period.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.util.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class BitmapDownloaderTask extends AsyncTask {

	/**
	 * Every failure returns null, and onPostExecute turns null into the error image. Example: a
	 * drawable from createFromFile has no cacheKey, so a file that does not decode ends at the
	 * null check below and never reaches a download.
	 */
	private Bitmap loadBitmap() {
		try {
			Bitmap decodeFile = null;
			// Declared outside the download try so that the catch can delete the file it points
			// to.
			File file = null;
			try {
				Bitmap bitmap;
				// A null decode or an exception here is not final; control falls through to the
				// download.
				if (owner.state.loadFromFile) {
					bitmap = owner.decodeFile(owner.state.file);
					if (bitmap != null) {
						Log.d("BitmapDownloaderTask", "load from file"
								+ owner.state.file.getAbsolutePath());
						return bitmap;
					}
				}
			} catch (Exception e) {
				// fall back to downloading
			}

			// Without a request there is nothing to download.
			if (owner.cacheKey == null) {
				return null;
			}

			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = owner.cacheKey.openStream();
				// When a local file is set, the download overwrites that same file; otherwise it
				// goes to the cache file named by the request.
				if (owner.state.loadFromFile) {
					file = owner.state.file;
				} else {
					file = StorageDirs.getCacheFile("imageCache", owner.cacheKey.getCacheName());
				}
				if (file.exists()) {
					file.delete();
				}

				file.createNewFile();
				out = new FileOutputStream(file);
				// Copies the stream in 4096-byte chunks until read returns -1 at end of stream.
				// nread limits each write to the bytes actually read, so a short final chunk
				// writes no stale buffer bytes.
				byte b[] = new byte[4096];
				int nread = 0;
				while ((nread = in.read(b)) != -1) {
					out.write(b, 0, nread);
				}
				// Decoding goes through the drawable so that its sample size and EXIF rotation
				// apply. A file that downloads but does not decode still yields null here and
				// stays on disk.
				decodeFile = owner.decodeFile(file);
			} catch (Exception e) {
				// drop the partly written cache file
				if (file != null) {
					file.delete();
				}
				return null;
			} finally {
				// Each stream is closed in its own try, so a failure closing out still lets in be
				// closed; errors from close are ignored.
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					// do nothing
				}
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					// do nothing
				}
			}
			return decodeFile;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return loadBitmap();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		// Starts the fade and repaints without changing the shown drawable, then marks the state
		// cancelled. The state constructor treats 3 like 0 and shows the placeholder again.
		owner.notifyStateChanged();
		owner.state.loadState = 3;
	}

	@Override
	protected final void onPostExecute(Object o) {
		// Runs on the UI thread with the value returned by doInBackground.
		Bitmap bitmap = (Bitmap) o;
		if (bitmap == null) {
			// The error bitmap gets the same density and bounds as the drawable it replaces, so it
			// shows in the same place.
			BitmapDrawable errorDrawable = new BitmapDrawable(
					owner.state.errorBitmap);
			errorDrawable.setTargetDensity(owner.state.density);
			owner.currentDrawable = errorDrawable;
			owner.shader = null;
			owner.currentDrawable.setBounds(owner.getBounds());
			owner.notifyFailed(owner);
			owner.state.loadState = 2;
		} else {
			// downloading is set before any task is started, so this branch swaps in the new
			// bitmap; the else branch only repaints.
			if (owner.downloading) {
				final Drawable previousDrawable = owner.currentDrawable;
				final BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
				bitmapDrawable.setTargetDensity(owner.state.density);
				bitmapDrawable.setAntiAlias(true);
				bitmapDrawable.setAlpha(owner.alpha);
				bitmapDrawable.setVisible(owner.isVisible(), true);
				bitmapDrawable.setDither(owner.state.dither);
				bitmapDrawable.setColorFilter(owner.colorFilter);
				bitmapDrawable.setState(owner.getState());
				bitmapDrawable.setLevel(owner.getLevel());
				// The owner becomes the callback so that the child's invalidations repaint the
				// owner.
				bitmapDrawable.setCallback(owner);
				bitmapDrawable.setBounds(owner.getBounds());
				// A mutated owner keeps its new child from sharing drawing state with other
				// drawables.
				if (owner.mutated) {
					bitmapDrawable.mutate();
				}

				owner.currentDrawable = bitmapDrawable;
				owner.shader = null;
				// Storing the bitmap in the shared state lets drawables built later from this
				// state show it at once through loadState 1.
				owner.state.loadedBitmap = bitmap;
				owner.invalidateSelf();
				// Detached after the swap so the old child no longer triggers repaints of the
				// owner.
				previousDrawable.setCallback(null);
				owner.notifyLoaded(owner);
			} else {
				owner.invalidateSelf();
			}
			owner.state.loadState = 1;
		}
	}

	/**
	 * The drawable this task loads for; every callback reads and writes its fields and its shared
	 * state.
	 */
	final RemoteImageDrawable owner;

	BitmapDownloaderTask(RemoteImageDrawable remoteImageDrawable) {
		owner = remoteImageDrawable;
	}
}

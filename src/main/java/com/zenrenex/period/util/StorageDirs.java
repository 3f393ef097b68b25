/*
 * Chooses one root directory for app files and builds paths under it. initRootDir picks external
 * or internal storage and stores it statically, and getCacheFile and getRootPath resolve against
 * that choice, so initRootDir must run first.
 */
package com.zenrenex.period.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageDirs {
	/**
	 * Null until initRootDir runs; getRootPath then throws NullPointerException.
	 */
	private static File rootDir;

	/**
	 * Ensures the named subdirectory exists, deleting a plain file of that name first, and returns
	 * a path for prefix inside it without creating that file.
	 */
	public static File getCacheFile(String fileName, String prefix) {
		File cacheFile = new File(rootDir, fileName);
		if (cacheFile.exists() && !cacheFile.isDirectory()) {
			cacheFile.delete();
		}
		cacheFile.mkdirs();
		return new File(cacheFile, prefix);
	}

	public static String getRootPath() {
		return rootDir.getAbsolutePath();
	}

	/**
	 * Uses external storage when it is mounted and has more than 10 MB free,
	 * otherwise the app's internal files directory.
	 */
	public static void initRootDir(Context context) {
		boolean usedApk = true;
		String sdcard = Environment.MEDIA_MOUNTED;
		if (sdcard.equals(Environment.getExternalStorageState())) {
			int blocksize = 0;
			int availBlock = 0;
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			blocksize = stat.getBlockSize();
			stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			availBlock = stat.getAvailableBlocks();
			// The cast to long keeps large volumes from overflowing int: 4096-byte blocks times
			// 3000 free blocks is 12,288,000 bytes, above the 10,485,760-byte limit.
			long size = blocksize * (long) availBlock;
			if (size > 10L * 1024L * 1024L) {
				usedApk = false;
			}
		}
		if (usedApk) {
			rootDir = context.getFilesDir();
		} else {
			// The external root is a package-named folder under android/data, and mkdirs creates
			// it if it is missing.
			rootDir = new File(Environment.getExternalStorageDirectory(),
					"/android/data/" + context.getPackageName() + "/");
			rootDir.mkdirs();
		}
	}

}

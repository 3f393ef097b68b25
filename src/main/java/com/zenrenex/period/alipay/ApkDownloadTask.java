/*
 * Copies a bundled APK asset into the app cache as temp.apk off the main thread, then passes that
 * path to the callback on the main thread.
 */
package com.zenrenex.period.alipay;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

final class ApkDownloadTask extends AsyncTask<Object, Void, String> {

    private final ApkDownloadCallback callback;

    private final Context context;

    ApkDownloadTask(final Context context, final ApkDownloadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final String doInBackground(final Object... arg0) {
        File cacheDir = context.getCacheDir();
        String destFilename = cacheDir.getAbsolutePath() + "/temp.apk";
        String assetName = ApkFiles.getAssetName(context);
        // When ApkFiles returns no asset name, nothing is copied, but the same path is still
        // returned to the callback.
        if (assetName != null) {
            ApkFiles.copyAsset(context, assetName, destFilename);
        }
        return destFilename;
    }

    @Override
    protected final void onPostExecute(final String filePath) {
        callback.onApkDownloaded(filePath);
    }

}

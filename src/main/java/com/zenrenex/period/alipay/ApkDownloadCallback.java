/*
 * Lets ApkDownloadTask report, on the main thread, the path where the APK was written.
 */
package com.zenrenex.period.alipay;

public interface ApkDownloadCallback {
    void onApkDownloaded(String filePath);
}

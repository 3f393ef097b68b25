/*
 * Receives upload progress values and the final success or error of a body record upload.
 */
package com.zenrenex.period.net;

public interface UploadBodyRecordListener extends ErrorListener {

    void onShow();

    void onProgress(float progress);

}

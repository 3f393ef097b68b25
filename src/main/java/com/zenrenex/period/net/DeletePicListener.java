/*
 * Listener for picture deletion: onShow is the success call, added to the error reporting
 * inherited from ErrorListener.
 */
package com.zenrenex.period.net;

public interface DeletePicListener extends ErrorListener {
    void onShow();
}

/*
 * Error-only callback for ProductStatusTask, which has no success notification.
 */
package com.zenrenex.period.net;

public interface ProductStatusListener extends ErrorListener {
}

/*
 * A single no-argument callback for signalling that an action happened.
 */
package com.zenrenex.period.net;

public interface ActionCallback {

    void onAction();

}

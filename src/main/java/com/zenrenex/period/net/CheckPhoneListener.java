/*
 * Callback for CheckPhoneTask, reporting phone availability or an error.
 */
package com.zenrenex.period.net;

public interface CheckPhoneListener extends ErrorListener{
    void onPhoneChecked(boolean available);
}

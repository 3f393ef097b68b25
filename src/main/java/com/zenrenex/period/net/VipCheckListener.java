/*
 * Callback for the VIP check: onVipChecked receives the server's flag, on top of the callbacks of
 * the two interfaces it extends.
 */
package com.zenrenex.period.net;

public interface VipCheckListener
        extends BackPressCallback, ErrorListener {

    void onVipChecked(boolean checked);
}

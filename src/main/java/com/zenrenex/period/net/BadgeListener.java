/*
 * Callback for a badge request: it receives the granted badge number or an error.
 */
package com.zenrenex.period.net;

public interface BadgeListener extends ErrorListener {
    
    void onBadgeGranted(int badge);
    
}

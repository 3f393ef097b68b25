/*
 * Callback for EmailTipsTask: an email tip string, no tip available, or an error.
 */
package com.zenrenex.period.net;

public interface EmailTipsCallback extends ErrorListener {
    
    public void onNoEmailTips();

    public void onEmailTipsLoaded(String email);
}

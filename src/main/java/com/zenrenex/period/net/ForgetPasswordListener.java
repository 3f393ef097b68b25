/*
 * Results of checking whether an account email exists, plus the error callback.
 */
package com.zenrenex.period.net;

public interface ForgetPasswordListener extends ErrorListener {

    /**
     * 邮箱账号存在
     */
    void onShow();
    
    /**
     * 邮箱账号不存在
     */
    void onEmailNotExist();
    
}

/*
 * Password-change callbacks: an old-password-wrong outcome and onShow, plus inherited back-press
 * and error callbacks.
 */
package com.zenrenex.period.net;

public interface PasswordModifyListener extends BackPressCallback, ErrorListener {
    
    /**
     * 修改成功
     */
    void onShow();
    
    /**
     * 原密码不正确
     */
    void onOldPasswordWrong();

}

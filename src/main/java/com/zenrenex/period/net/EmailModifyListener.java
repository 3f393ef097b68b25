/*
 * Outcomes of an email change request; ModifyEmailTask calls exactly one of these callbacks for
 * each finished request.
 */
package com.zenrenex.period.net;

public interface EmailModifyListener extends BackPressCallback, ErrorListener {

    /**
     * 邮件地址修改成功
     */
    void onShow();

    /**
     * 邮件地址非法
     */
    void onEmailInvalid();

    /**
     * 邮箱被占用
     */
    void onEmailTaken();
    
}

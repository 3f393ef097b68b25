/*
 * Callback that reports a successful user info change, plus errors.
 */
package com.zenrenex.period.net;

public interface UserInfoModifyListener extends BackPressCallback, ErrorListener {

    /**
     * 用户信息修改成功
     */
    void onShow();
    
}

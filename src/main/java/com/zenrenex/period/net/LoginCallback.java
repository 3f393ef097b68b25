/*
 * Receives the outcome of a login attempt: success with the user, or one of three failure kinds.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.UserInfo;

public interface LoginCallback {

    void onLoginSuccess(UserInfo userInfo);

    /**
     * 网络或其他问题
     */
    void onLoginFailed(int errorCode);

    /**
     * 邮箱不存在
     */
    void onShow();

    void onPasswordError();
}

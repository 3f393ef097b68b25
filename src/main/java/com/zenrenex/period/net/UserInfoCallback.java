/*
 * Extends BackPressCallback and ErrorListener with the signal UserInfoTask sends when the account
 * details arrive.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.ShowableUserInfo;

public interface UserInfoCallback extends BackPressCallback, ErrorListener {

    void onUserInfoLoaded(ShowableUserInfo userInfo);
}

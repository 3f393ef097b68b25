/*
 * Callback for RegisterTask, receiving the newly created user or an error.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.UserInfo;

public interface RegisterListener extends ErrorListener {

	public void onRegistered(UserInfo user);
}

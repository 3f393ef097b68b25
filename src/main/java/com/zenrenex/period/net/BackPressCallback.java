package com.zenrenex.period.net;

/**
 * Called when the server answers status 1: the token is unknown, or there is nothing to give.
 */
public interface BackPressCallback {

	void onNetworkError();
}

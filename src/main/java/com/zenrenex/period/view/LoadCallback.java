/*
 * Declares two no-argument callbacks, onPrepare and onFinish, for an implementer to supply.
 */
package com.zenrenex.period.view;

public interface LoadCallback {
	void onPrepare();
	void onFinish();
}

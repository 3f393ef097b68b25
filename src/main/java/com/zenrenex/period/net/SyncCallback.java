package com.zenrenex.period.net;

/**
 * Result of uploading the settings (target, pregnancy, regularity).
 */
public interface SyncCallback extends BackPressCallback, ErrorListener {

	void onUpdateDone();
}

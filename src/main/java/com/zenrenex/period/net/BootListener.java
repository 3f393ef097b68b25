/*
 * Callback for BootCheckTask, receiving the parsed startup settings or an error code.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.BootSetting;

public interface BootListener extends ErrorListener {

	void onBootSettings(BootSetting setting);
}

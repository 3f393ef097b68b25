/*
 * After login, starts a CurrentPeriodTask whose BootNavigator receives the fetched boot settings.
 * When fetching fails it receives a default BootSetting instead, so navigation proceeds on both
 * paths.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.net.BootListener;
import com.zenrenex.period.net.CurrentPeriodTask;

final class LoginBootSettingCallback implements BootListener {

	final LoginActivity activity;

	LoginBootSettingCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBootSettings(BootSetting setting) {
		CurrentPeriodTask task = new CurrentPeriodTask(activity,
				new BootNavigator(activity, setting));
		task.execute();
	}

	@Override
	public final void onError(int error) {
		CurrentPeriodTask task = new CurrentPeriodTask(activity,
				new BootNavigator(activity, new BootSetting()));
		task.execute();
	}
}

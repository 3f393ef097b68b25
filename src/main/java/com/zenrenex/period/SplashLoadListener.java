/*
 * Continues startup after boot settings load by running CurrentPeriodTask with a BootNavigator, so
 * navigation goes on whether or not loading succeeded.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.net.BootListener;
import com.zenrenex.period.net.CurrentPeriodTask;

final class SplashLoadListener implements BootListener {
	
	final SplashScreenViewActivity activity;
	
	SplashLoadListener(SplashScreenViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int errorCode) {
		CurrentPeriodTask task = new CurrentPeriodTask(activity, new BootNavigator(
				activity, new BootSetting(),
				this.activity.showTabWebview,
				this.activity.startTime));
		task.execute();
	}

	@Override
	public final void onBootSettings(BootSetting setting) {
		// Identical to the error path except that it uses the settings that loaded.
		CurrentPeriodTask task = new CurrentPeriodTask(activity, new BootNavigator(
				activity, setting,
				this.activity.showTabWebview,
				this.activity.startTime));
		task.execute();
	}
}

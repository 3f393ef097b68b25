/*
 * Moves from the splash screen to the login screen.
 */
package com.zenrenex.period;

import android.content.Intent;

final class SplashToLoginRunnable implements Runnable {
	final SplashScreenViewActivity activity;

	SplashToLoginRunnable(SplashScreenViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(this.activity,
				RegistLoginActivity.class);
		this.activity.startActivity(intent);
		// Finishing the splash keeps Back from returning to it.
		this.activity.finish();
	}
}

package com.zenrenex.period;

import android.content.Intent;

final class SplashToLoginRunnable implements Runnable {
	final SplashScreenViewActivity activity;

	SplashToLoginRunnable(SplashScreenViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(((SplashScreenViewActivity) this.activity),
				RegistLoginActivity.class);
		((SplashScreenViewActivity) this.activity).startActivity(intent);
		((SplashScreenViewActivity) this.activity).finish();
	}
}

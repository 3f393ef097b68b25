/*
 * Supplies the push-service start for the splash flow: it calls the push library with the
 * application context and an API key, and prints any exception instead of stopping the launch.
 */
package com.zenrenex.period;

import com.baidu.android.pushservice.b_2;

public class SplashScreenActivity extends SplashScreenViewActivity {
	@Override
	protected final void initPushService() {
		try {
			b_2.a(
					getApplicationContext(),
					"YOUR_BAIDU_PUSH_API_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

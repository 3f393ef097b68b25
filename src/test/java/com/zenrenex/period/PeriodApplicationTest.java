/*
 * Reruns the application's start-up and checks what it leaves behind: device constants and the
 * hash of the Android id joined with the MAC address, host mappings redirected by the
 * period.backend system property, the stored language applied to the resource configuration, and
 * the default skin with a toast when the stored skin package cannot be used.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.net.HostMappings;
import com.zenrenex.period.util.Codec;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeriodApplicationTest {
	@After
	public void clearBackend() {
		// Cleared after every test so that a backend address set by one test cannot redirect hosts
		// in the next.
		System.clearProperty("period.backend");
	}

	private PeriodApplication restart() {
		PeriodApplication app = (PeriodApplication) RuntimeEnvironment.getApplication();
		// onCreate is called again by hand so that start-up reads the preferences the test has
		// just written.
		app.onCreate();
		return app;
	}

	@Test
	public void startFillsDeviceConstantsAndHostMappings() {
		System.setProperty("period.backend", "127.0.0.1:9999");
		PeriodApplication app = restart();
		assertNotNull(AppConstants.deviceInfo);
		assertEquals(Codec.encode(AppConstants.androidId + AppConstants.macAddress),
				AppConstants.deviceIdHash);
		// The api.example host is replaced by the address from the property, and the path is kept.
		assertEquals("http://127.0.0.1:9999/user_register/add_user/",
				HostMappings.map("http://api.example/user_register/add_user/"));
		assertEquals("", app.getSkinPackageName());
	}

	@Test
	public void storedLanguageIsAppliedAtStart() {
		PeriodApplication app = (PeriodApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("skin", 0).edit().putString("language", Locale.TRADITIONAL_CHINESE.toString()).commit();
		restart();
		assertEquals(Locale.TRADITIONAL_CHINESE, app.getResources().getConfiguration().locale);
		assertEquals("zh-Hant", AppConstants.language);
	}

	@Test
	public void missingSkinPackageFallsBackToTheDefaultSkin() {
		PeriodApplication app = (PeriodApplication) RuntimeEnvironment.getApplication();
		// No package by this name is installed, so start-up keeps an empty skin name and shows the
		// skinPackageInvalid toast.
		app.getSharedPreferences("skin", 0).edit().putString("package_name", "com.zenrenex.period.skin.wood").commit();
		restart();
		assertEquals("", app.getSkinPackageName());
		assertEquals(app.getString(StringIds.skinPackageInvalid), ShadowToast.getTextOfLatestToast());
	}
}

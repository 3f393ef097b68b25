/*
 * Checks LocalDataStore's file-backed storage against Robolectric's application context. It covers
 * saving, reloading and clearing the current period, cycle data and user info; a stored file that
 * cannot be read, which is deleted and read as null; entries kept apart by year and month; and a
 * device id that reads "-1" until one is saved.
 */
package com.zenrenex.period.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDataStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void periodAndUserFilesSurviveAReload() throws Exception {
		Period period = new Period(new Date(0), 5, 28, Period.PeriodState.STATE_INIT);
		LocalDataStore.saveCurrentPeriod(context, period);
		LocalDataStore.savePeriodCycleData(context,
				new PeriodCycleData(PeriodCycleData.CycleState.ASK_END_EARLAY));
		UserInfo user = new UserInfo();
		user.setEmail("a@b.example");
		user.setToken("t1");
		LocalDataStore.saveUserInfo(context, user);

		assertEquals(28, LocalDataStore.reloadCurrentPeriod(context).getCycleLength());
		assertEquals(PeriodCycleData.CycleState.ASK_END_EARLAY,
				LocalDataStore.getPeriodCycleData(context).getState());
		assertEquals("a@b.example", LocalDataStore.getUserInfo(context).getEmail());
		assertTrue(LocalDataStore.hasUserInfo(context));

		LocalDataStore.clearAll(context);
		assertFalse(LocalDataStore.hasCurrentPeriod(context));
		assertNull(LocalDataStore.getUserInfo(context));
		assertNull(LocalDataStore.getCurrentPeriod(context));
	}

	@Test
	public void unreadableFileIsDroppedAndReadsAsNothing() throws Exception {
		// Mode 0 is Context.MODE_PRIVATE. Plain text under the PeriodCycleData file name cannot be
		// read back as stored data.
		FileOutputStream out = context.openFileOutput("PeriodCycleData", 0);
		out.write("not an object".getBytes());
		out.close();
		assertNull(LocalDataStore.getPeriodCycleData(context));
		assertFalse(context.getFileStreamPath("PeriodCycleData").exists());
	}

	@Test
	public void monthEntriesAreKeptPerYearAndMonth() throws Exception {
		// Month 2 and month 3 of the same year are kept apart, and the same month in 2025 has
		// nothing stored.
		LocalDataStore.saveEntry(context, "symptom", 2026, 2, new Object[] { "march" });
		LocalDataStore.saveEntry(context, "symptom", 2026, 3, new Object[] { "april" });
		assertEquals("march", LocalDataStore.getEntry(context, "symptom", 2026, 2)[0]);
		assertEquals("april", LocalDataStore.getEntry(context, "symptom", 2026, 3)[0]);
		assertNull(LocalDataStore.getEntry(context, "symptom", 2025, 2));
	}

	@Test
	public void deviceIdIsMinusOneUntilSaved() {
		assertEquals("-1", LocalDataStore.getDeviceId(context));
		LocalDataStore.saveDeviceId(context, 42);
		// Resetting AppConstants.deviceId to "-1" makes the next read return 42, which shows the
		// saved id comes from storage rather than that field.
		AppConstants.deviceId = "-1";
		assertEquals("42", LocalDataStore.getDeviceId(context));
	}
}

/*
 * Runs the device-level tasks against the test back end: device id assignment, usage upload and
 * the usage recorder, time and boot checks, badge requests and push id upload. The device id from
 * DeviceIdTask must be put into AppConstants.deviceId before usage uploads, because the back end
 * files usage under that id. Offline, each task reports -1.
 */
package com.zenrenex.period.net;

import static org.junit.Assert.assertEquals;

import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.UsageRecorder;

import org.junit.Test;

public class DeviceTasksTest extends BackendTestBase {

	@Test
	public void aNewDeviceGetsAnIdAndItsUsageIsCounted() throws Exception {
		run(new DeviceIdTask(context, record(DeviceIdCallback.class)));
		assertEquals("onDeviceIdLoaded", calls.get(0).split(" ")[0]);
		// Usage uploads and the back-end store lookups below use this string id; the base class
		// resets it to "-1" after each test.
		AppConstants.deviceId = lastArgs[0] + "";
		// An upload is a "date#" header followed by ':'-separated records, and the reply is the
		// device's stored total. Two records give 2, one more gives 3, and text with no '#' header
		// gives -1.
		assertEquals("onValue 2", run(new UsageUploadTask(context, "20260101#100_1.2:200_3.4", record(UsageCountListener.class))));
		assertEquals("onValue 3", run(new UsageUploadTask(context, "20260102#300_5.6", record(UsageCountListener.class))));
		assertEquals("onValue -1", run(new UsageUploadTask(context, "no header", record(UsageCountListener.class))));
		// the recorder's own upload at start sends what was appended since the last one
		UsageRecorder.uploadRecords(context);
		// uploadRecords returns before its upload ends. The loop therefore polls the back end's
		// store, at most 400 times 5 ms, until the appended record makes 4 entries (3 plus 1).
		UsageRecorder.appendRecord(context, 11, 99);
		UsageRecorder.uploadRecords(context);
		for (int i = 0; i < 400 && backend.store.devices.get(AppConstants.deviceId).usage.size() < 4; i++) {
			Thread.sleep(5);
		}
		assertEquals(4, backend.store.devices.get(AppConstants.deviceId).usage.size());
	}

	@Test
	public void bootCheckReportsTimeAndAuthorisation() throws Exception {
		// A device with no account passes the time check and does not need the web view; after
		// signUp the boot check reports that it does.
		assertEquals("onCheckTime true", run(new CheckTimeTask(record(CheckTimeListener.class))));
		run(new BootCheckTask(context, record(BootListener.class)));
		BootSetting setting = (BootSetting) lastArgs[0];
		assertEquals(true, setting.isTimeOK());
		assertEquals(false, setting.isNeedWebView());
		signUp();
		run(new BootCheckTask(context, record(BootListener.class)));
		assertEquals(true, ((BootSetting) lastArgs[0]).isNeedWebView());
		assertEquals("onBadgeGranted 0", run(new RequestBadgeTask(context, record(BadgeListener.class))));
	}

	@Test
	public void pushIdsNeedAKnownAccount() throws Exception {
		// Before any account exists, the upload gets error code 1. After signUp, the callback's
		// fifth argument is the account token, and the back end stores the second id "u" at
		// pushIds[1].
		assertEquals("onError 1", run(new PushIdUploadTask(context, "c", "u", "a", record(PushIdUploadListener.class))));
		String token = signUp();
		run(new PushIdUploadTask(context, "c", "u", "a", record(PushIdUploadListener.class)));
		assertEquals(token, lastArgs[4]);
		assertEquals("u", backend.store.accounts.get(token).pushIds[1]);
	}

	@Test
	public void offlineDeviceTasksReportAnError() throws Exception {
		offline();
		assertEquals("onError -1", run(new DeviceIdTask(context, record(DeviceIdCallback.class))));
		assertEquals("onError -1", run(new CheckTimeTask(record(CheckTimeListener.class))));
		assertEquals("onError -1", run(new BootCheckTask(context, record(BootListener.class))));
		assertEquals("onError -1", run(new PushIdUploadTask(context, "c", "u", "a", record(PushIdUploadListener.class))));
		// UsageUploadTask reports failure as onValue -1, not through onError.
		assertEquals("onValue -1", run(new UsageUploadTask(context, "20260101#1_1.1", record(UsageCountListener.class))));
	}
}

/*
 * Uploads periods and edits history against the test back end, then checks the cycle state,
 * segments and picker range it answers for dates relative to today. upload() returns the
 * PeriodCycleData, and lastArgs[1] holds the Period the back end sent back. Later steps edit that
 * Period and upload it again, so the order of steps matters. Refusals, unknown tokens and going
 * offline are checked last.
 */
package com.zenrenex.period.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.PeriodState;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.PeriodCycleData.CycleState;
import com.zenrenex.period.task.AddMenstruationTask;

import java.util.ArrayList;

import org.junit.Test;

public class PeriodTasksTest extends BackendTestBase {

	/** Uploads the period; the cycle data answered. */
	private PeriodCycleData upload(Period period) throws Exception {
		// Only the callback name is compared, since its arguments print as object text.
		assertEquals("onPeriodUploaded", run(new UploadPeriodTask(context, period, record(PeriodUploadListener.class))).split(" ")[0]);
		return (PeriodCycleData) lastArgs[0];
	}

	@Test
	public void theCycleStateFollowsThePeriodsAndToday() throws Exception {
		signUp();
		// Before any period has been uploaded for this account, the current-period query reports
		// onUnauthorized.
		assertEquals("onUnauthorized", run(new CurrentPeriodTask(context, record(CurrentPeriodCallback.class))));

		// A period begun 3 days ago, with a 5-day period and a 28-day cycle, is on day index 3 and
		// waits for its end. The segments 5, 4, 10 and 9 add up to the 28-day cycle, and the
		// picker runs from the start to today.
		PeriodCycleData data = upload(new Period(day(-3), 5, 28, PeriodState.STATE_INIT));
		assertEquals(CycleState.ASK_END_EARLAY, data.getState());
		assertEquals(3, data.getCurrentIndex());
		assertArrayEquals(new int[] { 5, 4, 10, 9 }, data.getCycleData());
		assertEquals(text(day(-3)), text(data.getPicker()[0]));
		assertEquals(text(day(0)), text(data.getPicker()[1]));

		// the end given today may still be adjusted
		Period ended = (Period) lastArgs[1];
		// The end set to today gives a 3-day period, from day -3 to day 0; the back end answers
		// ADJUST_END.
		ended.setPeriodEndDate(day(0));
		ended.setPeriodLength(3);
		ended.setState(PeriodState.STATE_UPDATE_END_EARLY);
		assertEquals(CycleState.ADJUST_END, upload(ended).getState());

		// another account: a cycle that began 30 days ago and was expected to end 2 days ago
		signUp();
		data = upload(new Period(day(-30), 5, 28, PeriodState.STATE_UPDATE_END_EARLY));
		assertEquals(CycleState.ASK_BEGIN_LATE, data.getState());
		assertEquals(text(day(-15)), text(data.getPicker()[0]));

		// it began yesterday: a new period from then, with the lengths seen so far
		Period begun = (Period) lastArgs[1];
		// The cycle is closed yesterday: from day -30 to day -1 is 29 days, which is the length
		// set here and the one carried by the new current period.
		begun.setCycleEndDate(day(-1));
		begun.setCycleLength(29);
		begun.setState(PeriodState.STATE_UPDATEBEGIN_LATE);
		data = upload(begun);
		Period current = (Period) lastArgs[1];
		assertEquals(CycleState.ASK_END_EARLAY, data.getState());
		assertEquals(text(day(-1)), text(current.getCycleStartDate()));
		assertEquals(29, current.getCycleLength());

		// The current-period query returns the same new start date, day -1.
		run(new CurrentPeriodTask(context, record(CurrentPeriodCallback.class)));
		assertEquals(text(day(-1)), text(((Period) lastArgs[1]).getCycleStartDate()));
	}

	@SuppressWarnings("rawtypes")
	@Test
	public void historyChangesKeepTheCyclesJoined() throws Exception {
		signUp();
		upload(new Period(day(-30), 5, 28, PeriodState.STATE_UPDATE_END_EARLY));
		run(new AddMenstruationTask(context, day(-60), day(-55), record(MenstruationModifyListener.class)));
		// The first callback of AddMenstruationTask is onHistoryLoaded. The added period at day
		// -60 lies 30 days before the current one at day -30, so its entry has a 30-day cycle.
		assertEquals("onHistoryLoaded", calls.get(0).split(" ")[0]);
		ArrayList history = (ArrayList) lastArgs[0];
		assertEquals(2, history.size());
		assertEquals(30, ((Period) history.get(1)).getCycleLength());

		// Moving the period at day -30 to run from day -29 to day -25 gives a length of 4. The
		// earlier cycle, from day -60 to day -29, becomes 31 days.
		run(new ModifyMenstruationTask(context, day(-30), day(-29), day(-25), record(MenstruationModifyListener.class)));
		assertEquals("onMenstruationModified", calls.get(0).split(" ")[0]);
		assertEquals(4, ((Period) lastArgs[1]).getPeriodLength());
		assertEquals(31, ((Period) ((ArrayList) lastArgs[0]).get(1)).getCycleLength());

		// A 32-day cycle starting at day -29 is expected to end at day 3.
		run(new ModifyCycleLengthTask(context, (Period) lastArgs[1], 32, record(CycleModifyListener.class)));
		assertEquals(text(day(3)), text(((Period) lastArgs[0]).getExpectCycleEndDate()));

		// Deleting the period at day -29 leaves only the day -60 entry. The reloaded history
		// agrees, and so does the copy kept in LocalDataStore.
		run(new DeleteMenstruationTask(context, day(-29), record(MenstruationHistoryCallback.class)));
		assertEquals(1, ((ArrayList) lastArgs[0]).size());
		run(new MenstruationHistoryTask(context, record(MenstruationHistoryProgressCallback.class)));
		assertEquals(text(day(-60)), text(((Period) ((ArrayList) lastArgs[0]).get(0)).getCycleStartDate()));
		assertEquals(1, LocalDataStore.getHistoryPeriods(context).size());
	}

	@Test
	public void settingsUploadedDecideThePregnancyState() throws Exception {
		signUp();
		upload(new Period(day(-3), 5, 28, PeriodState.STATE_INIT));
		// These settings go up to the back end. Afterwards, pregnancy is set to 1 locally only, by
		// save.
		OtherSettings settings = OtherSettings.load(context).setTarget(1).setPregnancy(0).setRegularity(2);
		assertEquals("onUpdateDone", run(new UploadSettingsTask(context, settings, record(SyncCallback.class))));
		OtherSettings.load(context).setPregnancy(1).save(context);
		run(new CurrentPeriodTask(context, record(CurrentPeriodCallback.class)));
		// The next current-period query reports ALREADY_PREGNANCY, and the local pregnancy setting
		// reads 0 afterwards.
		assertEquals(CycleState.ALREADY_PREGNANCY, ((PeriodCycleData) lastArgs[0]).getState());
		assertEquals(0, OtherSettings.load(context).getPregnancy());
	}

	@Test
	public void serverRefusalsReachTheCallbacks() throws Exception {
		signUp();
		Period period = new Period(day(-3), 5, 28, PeriodState.STATE_INIT);
		upload(period);
		// For a period at day -9, which the back end does not hold, editing menstruation gives
		// error code 2 and changing the cycle length gives error code 1.
		assertEquals("onError 2", run(new ModifyMenstruationTask(context, day(-9), day(-8), day(-7), record(MenstruationModifyListener.class))));
		assertEquals("onError 1", run(new ModifyCycleLengthTask(context, new Period(day(-9), 5, 28, PeriodState.STATE_INIT), 30, record(CycleModifyListener.class))));

		stranger();
		// Once the stored user's token is unknown, each task reports onNetworkError.
		assertEquals("onNetworkError", run(new CurrentPeriodTask(context, record(CurrentPeriodCallback.class))));
		assertEquals("onNetworkError", run(new UploadPeriodTask(context, period, record(PeriodUploadListener.class))));
		assertEquals("onNetworkError", run(new UploadSettingsTask(context, OtherSettings.load(context), record(SyncCallback.class))));
		assertEquals("onNetworkError", run(new AddMenstruationTask(context, day(-9), day(-7), record(MenstruationModifyListener.class))));
		assertEquals("onNetworkError", run(new DeleteMenstruationTask(context, day(-3), record(MenstruationHistoryCallback.class))));
		assertEquals("onNetworkError", run(new MenstruationHistoryTask(context, record(MenstruationHistoryProgressCallback.class))));
	}

	@Test
	public void offlinePeriodTasksReportAnError() throws Exception {
		// signUp runs before going offline so the stored user has a token; each task then reports
		// -1.
		signUp();
		Period period = new Period(day(-3), 5, 28, PeriodState.STATE_INIT);
		offline();
		assertEquals("onError -1", run(new CurrentPeriodTask(context, record(CurrentPeriodCallback.class))));
		assertEquals("onError -1", run(new UploadPeriodTask(context, period, record(PeriodUploadListener.class))));
		assertEquals("onError -1", run(new UploadSettingsTask(context, OtherSettings.load(context), record(SyncCallback.class))));
		assertEquals("onError -1", run(new AddMenstruationTask(context, day(-9), day(-7), record(MenstruationModifyListener.class))));
		assertEquals("onError -1", run(new ModifyMenstruationTask(context, day(-3), day(-2), day(0), record(MenstruationModifyListener.class))));
		assertEquals("onError -1", run(new ModifyCycleLengthTask(context, period, 30, record(CycleModifyListener.class))));
		assertEquals("onError -1", run(new DeleteMenstruationTask(context, day(-3), record(MenstruationHistoryCallback.class))));
		assertEquals("onError -1", run(new MenstruationHistoryTask(context, record(MenstruationHistoryProgressCallback.class))));
	}
}

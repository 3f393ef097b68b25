/*
 * Drives the period slot of the main screen and the cycle setup screens against a test back end.
 * Each scenario signs up a fresh account through user, uploads one period that began a set number
 * of days ago in a chosen state, and opens the main screen with a boot setting whose time check
 * passes or fails. The tests follow clicks through popups, date pickers and started activities.
 * They assert both the texts on screen and the periods, states and pregnancy value that the back
 * end's account records.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrenex.period.backend.Store;
import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.PeriodState;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.PeriodCycleData.CycleState;
import com.zenrenex.period.net.PeriodUploadListener;
import com.zenrenex.period.net.UploadPeriodTask;
import com.zenrenex.period.view.CalendarDatePickView;

import java.time.LocalDate;

import org.junit.Test;

/** The period slot of the main screen (clock, pregnancy, too late) and the cycle setup screens. */
public class PeriodTabsTest extends ScreenTestBase {

	/**
	 * A boot setting whose time check passed; the same values with false in second place make the
	 * button show only the wrong-time hint.
	 */
	private static final BootSetting TIME_OK = new BootSetting(null, true, 0, null, false);

	/** A new account whose newest period began days ago in the given state. */
	private Store.Account user(int daysAgo, PeriodState state, int pregnancy) throws Exception {
		// Each call makes a new account, so a later call in the same test replaces the account the
		// screens read; the token is the key of the back end's account map.
		String token = signUp();
		// Judging by the tests, 0 here marks a pregnant user, because it puts TabPregnancy in the
		// slot, and 1 marks a user who is not pregnant.
		OtherSettings.load(context).setPregnancy(pregnancy).save(context);
		// The upload is run to completion before the account is read back, so the returned account
		// already holds this period.
		run(new UploadPeriodTask(context, new Period(date(LocalDate.now().minusDays(daysAgo)), 5, 28, state),
				record(PeriodUploadListener.class)));
		return backend.store.accounts.get(token);
	}

	private static Button action(Activity main) {
		return (Button) main.findViewById(ViewIds.action_button);
	}

	/** Clicks the clock's button, picks the day and confirms the first option. */
	private void pickOnTheClock(TabPeriodActivity main, LocalDate day) throws Exception {
		action(main).performClick();
		((CalendarDatePickView) popup(main).findViewById(ViewIds.datePicker)).setSelectedDate(date(day));
		popup(main).findViewById(ViewIds.confirm_button).performClick();
		popup(main).findViewById(ViewIds.firstOption).performClick();
		// The label is captured before waiting, so the await ends once the back end's answer has
		// changed the button rather than after a fixed delay.
		String before = action(main).getText().toString();
		await(() -> !before.equals(action(main).getText().toString()));
	}

	@Test
	public void theClockEndsAndBeginsPeriodsWithTheDatePicker() throws Exception {
		Store.Account account = user(2, PeriodState.STATE_INIT, 1);
		TabPeriodActivity main = mainScreen(TIME_OK);
		assertEquals(main.getString(StringIds.period_end), action(main).getText().toString());
		// Yesterday becomes the end of the period begun two days ago; the back end stores it as
		// periodEnd, and the button moves on to adjusting the end.
		pickOnTheClock(main, LocalDate.now().minusDays(1));
		assertEquals(LocalDate.now().minusDays(1), account.periods.lastEntry().getValue().periodEnd);
		assertEquals(main.getString(StringIds.period_adjust_end), action(main).getText().toString());
		assertEquals(CycleState.ADJUST_END, LocalDataStore.getPeriodCycleData(context).getState());

		// Replaces the account: this period began 26 days ago and ended early, so the slot now
		// asks for a new beginning.
		account = user(26, PeriodState.STATE_UPDATE_END_EARLY, 1);
		main = mainScreen(TIME_OK);
		assertEquals(main.getString(StringIds.period_begin), action(main).getText().toString());
		pickOnTheClock(main, LocalDate.now());
		assertEquals(LocalDate.now(), account.periods.lastKey());
		// Beginning a period today sets the earlier period's cycle length to the 26 days between
		// the two beginnings.
		assertEquals(26, account.periods.firstEntry().getValue().cycleLength);
		assertEquals(main.getString(StringIds.period_end), action(main).getText().toString());
	}

	@Test
	public void theCycleStateAndTheTimeCheckDecideThePeriodSlot() throws Exception {
		// mid-cycle: nothing to ask, the hint shows
		user(10, PeriodState.STATE_UPDATE_END_EARLY, 1);
		TabPeriodActivity main = mainScreen(TIME_OK);
		assertEquals(View.GONE, action(main).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(ViewIds.hint_text).getVisibility());
		// the device time is wrong: the button only says so
		user(2, PeriodState.STATE_INIT, 1);
		// With false as the time-check value, a click shows only the time_wrong_hint toast and
		// opens no date picker.
		main = mainScreen(new BootSetting(null, false, 0, null, false));
		action(main).performClick();
		assertEquals(main.getString(StringIds.time_wrong_hint), toast());
		assertNull(popup(main).findViewById(ViewIds.datePicker));
		// the next day the period is reloaded and the back end checks the time again
		TabPeriodCycle clock = (TabPeriodCycle) main.tabs.get(0);
		// A past lastDate makes reselecting the tab act as a new day: the period is reloaded and
		// the back end checks the time again, this time with a passing result.
		clock.lastDate = "2000-01-01";
		main.selectTab(0);
		TabPeriodActivity checked = main;
		// The click is repeated inside the wait because the picker opens only after the back end's
		// time check has returned.
		await(() -> {
			action(checked).performClick();
			return popup(checked).findViewById(ViewIds.datePicker) != null;
		});
		assertTrue(popup(main).findViewById(ViewIds.datePicker) != null);
		// pregnant: the pregnancy tab takes the slot
		user(40, PeriodState.STATE_UPDATE_END_EARLY, 0);
		main = mainScreen(TIME_OK);
		assertTrue(main.tabs.get(0) instanceof TabPregnancy);
		assertTrue(((TextView) main.findViewById(ViewIds.pregnancyContent)).getText().length() > 0);
		// a period late by more than a cycle: the first time, the cycle setup screen
		user(60, PeriodState.STATE_UPDATE_END_EARLY, 1);
		main = mainScreen(TIME_OK);
		Intent setup = started(main);
		assertEquals(InitDateActivity.class.getName(), name(setup));
		assertEquals(1, setup.getIntExtra("is_first_init", 0));
		assertTrue(main.isFinishing());
		// later times the too-late tab
		context.getSharedPreferences("setting", 0).edit().putBoolean("is_first_time_too_late", false).commit();
		main = mainScreen(TIME_OK);
		assertTrue(main.tabs.get(0) instanceof TabTooLate);
	}

	/** Fills the period form of InputInitDateActivity (began days ago) and saves; the result. */
	private Intent enterPeriod(Intent intent, int daysAgo) throws Exception {
		InputInitDateActivity input = open(InputInitDateActivity.class, intent);
		// Saving before anything is chosen must be refused with the incomplete toast.
		input.findViewById(R.id.title_right_image).performClick();
		assertEquals(input.getString(R.string.input_init_date_activity_incomplete), toast());
		// Row 0 takes the regular choice, rows 1 and 2 keep their pickers' preset values, and row
		// 3 sets the start date to the given number of days ago.
		row(input, R.id.id_input_init_date_listview, 0).findViewById(R.id.radio_regular).performClick();
		for (int row = 1; row <= 2; row++) {
			row(input, R.id.id_input_init_date_listview, row).performClick();
			popup(input).findViewById(ViewIds.confirm_button).performClick();
		}
		row(input, R.id.id_input_init_date_listview, 3).performClick();
		((CalendarDatePickView) popup(input).findViewById(ViewIds.datePicker)).setSelectedDate(date(LocalDate.now().minusDays(daysAgo)));
		popup(input).findViewById(ViewIds.confirm_button).performClick();
		// Row 4 is filled only outside the first-init flow (is_first_init other than 1), and its
		// wheel is set to its first entry.
		if (intent.getIntExtra("is_first_init", 0) != 1) {
			row(input, R.id.id_input_init_date_listview, 4).performClick();
			pick(input, ViewIds.pickerWheel, 0);
		}
		input.findViewById(R.id.title_right_image).performClick();
		// The screen finishes once the back end has saved, so the result code and intent are read
		// only after the wait.
		await(input::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
		return shadowOf(input).getResultIntent();
	}

	@Test
	public void pregnancyOverLeadsToTheFirstPeriodEntry() throws Exception {
		Store.Account account = user(40, PeriodState.STATE_UPDATE_END_EARLY, 0);
		TabPeriodActivity main = mainScreen(TIME_OK);
		main.findViewById(ViewIds.pregnancyOverButton).performClick();
		// Confirming the end of the pregnancy uploads STATE_PREGNANCY_OVER, sets the account's
		// pregnancy back to 1 and starts InitDateActivity with is_first_init 2.
		click(popup(main), main.getString(StringIds.pregnancyOverConfirm));
		Intent setup = started(main);
		assertEquals(InitDateActivity.class.getName(), name(setup));
		assertEquals(2, setup.getIntExtra("is_first_init", 0));
		assertEquals(1, account.pregnancy);
		assertEquals(PeriodState.STATE_PREGNANCY_OVER.value, account.periods.lastEntry().getValue().state);

		InitDateActivity init = open(InitDateActivity.class, setup);
		// In this case InitDateActivity opens the input screen at once, without a click.
		Intent input = shadowOf(init).getNextStartedActivity();
		assertEquals(InputInitDateActivity.class.getName(), name(input));
		Intent entered = enterPeriod(input, 1);
		assertEquals(LocalDate.now().minusDays(1), account.periods.lastKey());
		// Passing the result back makes InitDateActivity start the main screen with an
		// ASK_END_EARLAY cycle and then finish.
		shadowOf(init).receiveResult(input, Activity.RESULT_OK, entered);
		Intent next = shadowOf(init).getNextStartedActivity();
		assertEquals(TabPeriodActivity.class.getName(), name(next));
		assertEquals(CycleState.ASK_END_EARLAY, ((PeriodCycleData) next.getSerializableExtra("period_status")).getState());
		assertTrue(init.isFinishing());
	}

	@Test
	public void aLatePeriodIsEnteredFromTheTooLateTabAndTheClockReturns() throws Exception {
		Store.Account account = user(60, PeriodState.STATE_UPDATE_END_EARLY, 1);
		context.getSharedPreferences("setting", 0).edit().putBoolean("is_first_time_too_late", false).commit();
		TabPeriodActivity main = mainScreen(TIME_OK);
		main.findViewById(ViewIds.tooLateStart).performClick();
		Intent input = shadowOf(main).getNextStartedActivity();
		assertEquals(InputInitDateActivity.class.getName(), name(input));
		Intent entered = enterPeriod(input, 2);
		// periods may be missing between the two: the old one keeps only its beginning
		assertEquals(PeriodState.STATE_RESTORE_REMAIN_BEGIN.value, account.periods.firstEntry().getValue().state);
		assertEquals(0, account.periods.firstEntry().getValue().cycleLength);
		assertEquals(LocalDate.now().minusDays(2), account.periods.lastKey());
		// Once the result arrives, the too-late tab gives way to the clock, which asks for the end
		// of the period begun two days ago.
		shadowOf(main).receiveResult(input, Activity.RESULT_OK, entered);
		assertTrue(main.tabs.get(0) instanceof TabPeriodCycle);
		assertEquals(main.getString(StringIds.period_end), action(main).getText().toString());
	}

	@Test
	public void theCycleSetupScreenCountsTheDaysAndOffersItsThreeWays() throws Exception {
		Store.Account account = user(60, PeriodState.STATE_UPDATE_END_EARLY, 1);
		bootIntent(TIME_OK);
		Intent late = new Intent().putExtra("is_first_init", 1).putExtra("boot_setting", TIME_OK);
		InitDateActivity init = open(InitDateActivity.class, late);
		// The text counts the 60 days since the newest period began.
		assertTrue(((TextView) init.findViewById(R.id.id_choose_date_text)).getText().toString().endsWith(": 60 days later."));
		// Choosing a date passes is_first_init 1 on to the input screen, so row 4 is skipped
		// there.
		init.findViewById(R.id.id_choose_date_btn).performClick();
		Intent input = shadowOf(init).getNextStartedActivity();
		assertEquals(1, input.getIntExtra("is_first_init", 0));
		// The too-late button goes straight to the main screen with UPDATE_BEGIN_TOOLATE.
		init.findViewById(R.id.id_too_later_btn).performClick();
		Intent next = shadowOf(init).getNextStartedActivity();
		assertEquals(CycleState.UPDATE_BEGIN_TOOLATE, ((PeriodCycleData) next.getSerializableExtra("period_status")).getState());
		assertTrue(init.isFinishing());
		// pregnant: the settings go to the back end first
		init = open(InitDateActivity.class, late);
		init.findViewById(R.id.id_modify_date).performClick();
		next = started(init);
		assertEquals(CycleState.ALREADY_PREGNANCY, ((PeriodCycleData) next.getSerializableExtra("period_status")).getState());
		// This is checked after the started intent is read, so the upload has reached the back end
		// before the main screen starts.
		assertEquals(0, account.pregnancy);
	}
}

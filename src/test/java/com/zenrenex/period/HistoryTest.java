/*
 * Exercises the period history screen against periods written straight into the back end's store.
 * It covers the sex-symptom calendar, the chart tab with its summary and cycle-length wheel, the
 * list tab's add, change and delete flows, and the refusal shown for a wrong device date.
 * history() seeds one account with three periods and the matching local current period, then waits
 * until the screen has loaded all three, so each test starts from the same cycles. Results of
 * screens opened for a result are handed back by hand through receiveResult, and task answers are
 * read from lastArgs after run().
 */
package com.zenrenex.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenrenex.period.backend.Store;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.PeriodState;
import com.zenrenex.period.net.UserSymptomByMonthCallback;
import com.zenrenex.period.net.UserSymptomByMonthTask;
import com.zenrenex.period.view.CalendarDatePickView;
import com.zenrenex.period.view.CalendarSymptomView;
import com.zenrenex.period.view.Cell;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The period history (calendar, chart, list) and the period edits against the back-end replacement. */
public class HistoryTest extends ScreenTestBase {

	/**
	 * Taken once per test, so every date the test seeds and checks is relative to the same day.
	 */
	private final LocalDate today = LocalDate.now();
	/**
	 * Set by history() from signUp(); it is the key under which period() writes into
	 * backend.store.accounts.
	 */
	private String token;

	/**
	 * Uses the system default zone, as LocalDate.now() does, so a Date for a day maps back to that
	 * same day.
	 */
	private static LocalDate day(Date date) {
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** Taps the day of the calendar's month, showing that month first. */
	private static void tapDay(CalendarSymptomView calendar, LocalDate day) {
		// setMonth takes a zero-based month, hence getMonthValue() - 1; the same offset is used
		// when matching cells.
		calendar.setMonth(day.getYear(), day.getMonthValue() - 1);
		// Measuring and laying out at the view's current size fills in the cell bounds for the
		// newly shown month before they are read.
		calendar.measure(View.MeasureSpec.makeMeasureSpec(calendar.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(calendar.getHeight(), View.MeasureSpec.EXACTLY));
		calendar.layout(0, 0, calendar.getWidth(), calendar.getHeight());
		// The cells and their bounds are private, so they are read by reflection; a cell must
		// match both day and zero-based month, so a same-numbered day of an adjacent month is not
		// tapped.
		for (Cell[] row : (Cell[][]) ReflectionHelpers.getField(calendar, "cells")) {
			for (Cell cell : row) {
				if (cell.getDay() == day.getDayOfMonth() && cell.getMonth() == day.getMonthValue() - 1) {
					RectF bounds = ReflectionHelpers.getField(cell, "bounds");
					// The tap goes to the centre of the matching cell; when no cell matches,
					// nothing is tapped.
					tap(calendar, bounds.centerX(), bounds.centerY());
					return;
				}
			}
		}
	}

	/**
	 * Writes a finished period into the account's store, keyed by its start. For example, start D
	 * with length 5 and cycle 28 gives periodEnd D+5 and cycleEnd D+28, and the expected ends
	 * equal the actual ones.
	 */
	private void period(LocalDate start, int length, int cycle) {
		Store.Period p = new Store.Period();
		p.start = start;
		p.periodEnd = p.expectPeriodEnd = start.plusDays(length);
		p.cycleEnd = p.expectCycleEnd = start.plusDays(cycle);
		p.periodLength = length;
		p.cycleLength = cycle;
		p.state = 40;
		backend.store.accounts.get(token).periods.put(start, p);
	}

	/** An account with three periods on the back end, the newest begun 12 days ago; its history screen. */
	private HistoryActivity history() throws Exception {
		token = signUp();
		// Oldest first: a 60-day cycle from 100 days ago ends 40 days ago, where a 28-day cycle
		// begins and ends 12 days ago, where the newest begins.
		period(today.minusDays(100), 5, 60);
		period(today.minusDays(40), 4, 28);
		period(today.minusDays(12), 5, 28);
		// The local current period mirrors the newest period on the back end.
		LocalDataStore.saveCurrentPeriod(context, new Period(date(today.minusDays(12)), 5, 28, PeriodState.STATE_ADJUST_END));
		HistoryActivity history = open(HistoryActivity.class, new Intent());
		await(() -> history.periods.size() == 3);
		return history;
	}

	/** The has-sex values the back end answers for the month of the day. */
	private List<String> sexMonth(LocalDate day) throws Exception {
		// The month is passed zero-based; the callback's third and fourth arguments are parallel
		// arrays of dates and values, joined as day=value so a whole month compares as one list.
		run(new UserSymptomByMonthTask(context, day.getYear(), day.getMonthValue() - 1, "has_sex", record(UserSymptomByMonthCallback.class)));
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < ((Date[]) lastArgs[2]).length; i++) {
			values.add(day(((Date[]) lastArgs[2])[i]) + "=" + ((int[]) lastArgs[3])[i]);
		}
		return values;
	}

	@Test
	public void theSexCalendarMarksAndClearsPastKnownDaysOnTheServer() throws Exception {
		HistoryActivity history = history();
		// Opening the history stores false for the first-visit flag in the "setting" preferences.
		assertFalse(history.getSharedPreferences("setting", 0).getBoolean("is_first_time_show_history", true));
		// (tasks run one after another: this one also waits for the screen's own month)
		assertEquals(Arrays.asList(), sexMonth(today));
		tapDay(history.symptomCalendar, today);
		// The second option stores the value 2 for today, as the following sexMonth check shows.
		popup(history).findViewById(ViewIds.repeatOptionTwo).performClick();
		// The save runs asynchronously; the toast text is the sign that it has finished.
		await(() -> history.getString(StringIds.symptomSavedFlag2).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList(today + "=2"), sexMonth(today));
		// a marked day is cleared at once
		tapDay(history.symptomCalendar, today);
		await(() -> history.getString(StringIds.symptomSaved).equals(ShadowToast.getTextOfLatestToast()));
		// Symptom counts are indexed by day of month minus one.
		assertEquals(0, history.symptomCalendar.getSymptomCounts()[today.getDayOfMonth() - 1]);
		assertEquals(Arrays.asList(), sexMonth(today));
		// future days and days of no known cycle are refused
		tapDay(history.symptomCalendar, today.plusDays(1));
		assertEquals(history.getString(StringIds.futureDateNotEditable), ShadowToast.getTextOfLatestToast());
		// Five months back is about 150 days, before the oldest seeded period began 100 days ago.
		tapDay(history.symptomCalendar, today.minusMonths(5));
		assertEquals(history.getString(StringIds.unknownDayNotEditable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theChartSumsUpTheCyclesAndItsCycleLengthGoesToTheServerAndBackToTheTab() throws Exception {
		HistoryActivity history = history();
		history.findViewById(ViewIds.historyTab2).performClick();
		// The second tab shows the flipper's child 1, counting from zero.
		assertEquals(1, ((ViewFlipper) history.findViewById(ViewIds.flipper)).getDisplayedChild());
		// cycles 60, 28, 28 and periods 5, 4, 5: the last two of each are normal
		assertEquals("Your cycles are normal. Your periods are normal.", history.summaryText.getText().toString());
		// drawn() yields what the histogram painted, which must include the 28-day value.
		assertTrue(drawn(history.findViewById(ViewIds.histogram)).contains("28"));
		assertEquals("28 days", ((TextView) history.findViewById(ViewIds.cycleLengthText)).getText().toString());
		history.findViewById(ViewIds.cycleLengthButton).performClick();
		View wheel = popup(history);
		((WheelView) wheel.findViewById(ViewIds.rangeWheel)).setCurrentItem(32 - 15, false);
		wheel.findViewById(ViewIds.confirm_button).performClick();
		// The result code turns OK only once the change is done; the checks below read both the
		// store and the result intent.
		await(() -> shadowOf(history).getResultCode() == Activity.RESULT_OK);
		assertEquals(32, backend.store.accounts.get(token).periods.get(today.minusDays(12)).cycleLength);
		assertEquals(32, ((Period) shadowOf(history).getResultIntent().getSerializableExtra("current_period")).getCycleLength());
		assertEquals("32 days", ((TextView) history.findViewById(ViewIds.cycleLengthText)).getText().toString());
	}

	@Test
	public void periodsAreChangedAddedAndDeletedFromTheList() throws Exception {
		HistoryActivity history = history();
		ListView list = history.findViewById(ViewIds.historyList);
		history.findViewById(ViewIds.historyTab3).performClick();
		assertEquals(6, list.getAdapter().getCount());
		// the first visit shows the list hint; its second target adds a period after the newest
		View hint = popup(history);
		// The hint's second target lies over listHintSecond; its centre is taken in window
		// coordinates and tapped on the hint view.
		View divider = history.findViewById(ViewIds.listHintSecond);
		int[] at = new int[2];
		divider.getLocationInWindow(at);
		tap(hint, at[0] + divider.getWidth() / 2f, at[1] + divider.getHeight() / 2f);
		Intent add = shadowOf(history).getNextStartedActivity();
		assertEquals(HistoryModifyActivity.class.getName(), add.getComponent().getClassName());
		// Without modify_period the edit screen is in add mode.
		assertNull(add.getSerializableExtra("modify_period"));

		// change the middle period's start: only the history comes back
		list.performItemClick(null, 2, 2);
		HistoryModifyActivity modify = open(HistoryModifyActivity.class, shadowOf(history).getNextStartedActivity());
		// The start-date field sits under the shades view, so the tap point is the field's window
		// position made relative to the shades, moved 5 pixels inward.
		View shades = modify.findViewById(ViewIds.clearShapeBackground);
		modify.startDateEdit.getLocationInWindow(at);
		int[] base = new int[2];
		shades.getLocationInWindow(base);
		tap(shades, at[0] - base[0] + 5, at[1] - base[1] + 5);
		View picker = popup(modify);
		((CalendarDatePickView) picker.findViewById(ViewIds.datePicker)).setSelectedDate(date(today.minusDays(41)));
		picker.findViewById(ViewIds.confirm_button).performClick();
		modify.findViewById(ViewIds.title_right_image).performClick();
		await(modify::isFinishing);
		Intent changed = shadowOf(modify).getResultIntent();
		assertNull(changed.getSerializableExtra("current_period"));
		assertTrue(backend.store.accounts.get(token).periods.containsKey(today.minusDays(41)));
		// peek leaves the started intent in the queue while its result is delivered by hand.
		shadowOf(history).receiveResult(shadowOf(history).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, changed);
		assertEquals(history.getString(StringIds.periodModified), ShadowToast.getTextOfLatestToast());
		// The history list is newest first, so index 1 is the middle period.
		assertEquals(today.minusDays(41), day(((Period) history.periods.get(1)).getCycleStartDate()));

		// add one between the oldest two: both dates are needed
		HistoryModifyActivity addition = open(HistoryModifyActivity.class, new Intent()
				.putExtra("pre_period", (Period) history.periods.get(2)).putExtra("post_period", (Period) history.periods.get(1)));
		addition.findViewById(ViewIds.title_right_image).performClick();
		// Without dates the screen only shows a toast and stays open.
		assertEquals(addition.getString(StringIds.datesRequired), ShadowToast.getTextOfLatestToast());
		// The dates are set on the fields directly rather than through the picker.
		addition.startDate = date(today.minusDays(70));
		addition.endDate = date(today.minusDays(66));
		addition.findViewById(ViewIds.title_right_image).performClick();
		await(addition::isFinishing);
		assertEquals(4, ((ArrayList<?>) shadowOf(addition).getResultIntent().getSerializableExtra("history_list")).size());
		// The new period starting 70 days ago cuts the oldest cycle short: 100 − 70 = 30 days.
		assertEquals(30, backend.store.accounts.get(token).periods.get(today.minusDays(100)).cycleLength);

		// delete the middle one: the delete button hides the dates, saving confirms
		Period middle = (Period) history.periods.get(1);
		// Passing modify_period with both neighbours puts the edit screen in change mode for the
		// middle period.
		HistoryModifyActivity deletion = open(HistoryModifyActivity.class, new Intent().putExtra("modify_period", middle)
				.putExtra("pre_period", (Period) history.periods.get(2)).putExtra("post_period", (Period) history.periods.get(0)));
		deletion.findViewById(ViewIds.deleteButton).performClick();
		assertEquals(View.GONE, deletion.findViewById(ViewIds.editPanel).getVisibility());
		deletion.findViewById(ViewIds.title_right_image).performClick();
		await(deletion::isFinishing);
		// After the deletion its start key is gone from the store and three periods remain in the
		// result.
		assertFalse(backend.store.accounts.get(token).periods.containsKey(today.minusDays(41)));
		assertEquals(3, ((ArrayList<?>) shadowOf(deletion).getResultIntent().getSerializableExtra("history_list")).size());
	}

	@Test
	public void aWrongDeviceDateOpensTheDateSettings() throws Exception {
		HistoryActivity history = history();
		// the back end refuses edits from a device whose date is off (status 4)
		backend.on("/menstruation/modify_menstruation/", r -> new JSONObject().put("status", 4));
		HistoryModifyActivity modify = open(HistoryModifyActivity.class, new Intent()
				.putExtra("modify_period", (Period) history.periods.get(0)).putExtra("pre_period", (Period) history.periods.get(1)));
		// Ends the newest period 6 days ago, a change the edit screen sends as a modify request.
		modify.endDate = date(today.minusDays(6));
		modify.findViewById(ViewIds.title_right_image).performClick();
		await(() -> modify.getString(StringIds.dateSettingsMessage)
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// After the date-settings dialog the edit screen stays open instead of finishing.
		assertFalse(modify.isFinishing());
	}
}

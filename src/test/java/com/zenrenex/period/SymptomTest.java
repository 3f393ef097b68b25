/*
 * Drives the symptom list, custom-symptom, calendar input and histogram screens through their
 * views, and calls the symptom network tasks directly to check what the back end keeps and
 * returns. Tests start from signUp or userWithCycles, which leave an account, and in the second
 * case a current period, for the screens and tasks to read. Each task goes through run with a
 * listener from record. run returns a string naming the callback that fired with its arguments,
 * such as "onError 2", and lastArgs holds those arguments until the next run replaces them.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.PeriodState;
import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.data.Symptom.CustomSymptomType;
import com.zenrenex.period.net.AddSymptomListener;
import com.zenrenex.period.net.AddSymptomTask;
import com.zenrenex.period.net.CurrentPeriodCallback;
import com.zenrenex.period.net.CurrentPeriodTask;
import com.zenrenex.period.net.CustomSymptomsCallback;
import com.zenrenex.period.net.CustomSymptomsTask;
import com.zenrenex.period.net.MenstruationModifyListener;
import com.zenrenex.period.net.PeriodUploadListener;
import com.zenrenex.period.net.SymptomSaveCallback;
import com.zenrenex.period.net.SymptomSaveTask;
import com.zenrenex.period.net.SymptomsByPeriodCallback;
import com.zenrenex.period.net.SymptomsByPeriodTask;
import com.zenrenex.period.net.UploadPeriodTask;
import com.zenrenex.period.net.UserSymptomByMonthCallback;
import com.zenrenex.period.net.UserSymptomByMonthTask;
import com.zenrenex.period.task.AddMenstruationTask;
import com.zenrenex.period.view.Cell;
import com.zenrenex.period.view.CalendarView;
import com.zenrenex.period.view.TextDataSource;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The symptom screens and the symptom rules of the back end, run against the replacement. */
public class SymptomTest extends ScreenTestBase {

	/** An account with a cycle from 40 days ago and the current one from 10 days ago. */
	private void userWithCycles() throws Exception {
		signUp();
		// The current cycle starts 10 days ago, with 5 days of bleeding and a 28-day cycle.
		run(new UploadPeriodTask(context, new Period(day(-10), 5, 28, PeriodState.STATE_INIT),
				record(PeriodUploadListener.class)));
		// Adds an earlier bleed from day -40 to day -35, which gives the histogram test a previous
		// cycle to step back to.
		run(new AddMenstruationTask(context, day(-40), day(-35), record(MenstruationModifyListener.class)));
		run(new CurrentPeriodTask(context, record(CurrentPeriodCallback.class)));
		// The callback's second argument is the Period the back end reports as current, and it is
		// written to the local store. The cast throws if the callback passes anything else in that
		// slot.
		LocalDataStore.saveCurrentPeriod(context, (Period) lastArgs[1]);
	}

	/**
	 * Creates the named custom symptom on the back end and returns the type the listener received
	 * as its first argument.
	 */
	private CustomSymptomType addCustom(String name) throws Exception {
		run(new AddSymptomTask(context, name, 3, record(AddSymptomListener.class)));
		return (CustomSymptomType) lastArgs[0];
	}

	/**
	 * Saves one value for one day under the symptom key and returns run's string, such as
	 * "onSymptomsSaved" or "onError 2", so callers can assert the outcome. A value of 0 clears
	 * that day.
	 */
	private String save(String key, Date date, int value) throws Exception {
		return run(new SymptomSaveTask(context, key, new Date[] { date }, new Integer[] { value },
				record(SymptomSaveCallback.class)));
	}

	/** Taps the day of the shown month on the calendar. */
	private static void tapDay(CalendarView calendar, int day) {
		// Reads the private cells grid by reflection and taps the centre of the first cell whose
		// day and month both match the shown month. The month check skips days of the same number
		// from the neighbouring months. If no cell matches, nothing is tapped.
		for (Cell[] row : (Cell[][]) ReflectionHelpers.getField(calendar, "cells")) {
			for (Cell cell : row) {
				if (cell.getDay() == day && cell.getMonth() == calendar.getMonth()) {
					RectF bounds = ReflectionHelpers.getField(cell, "bounds");
					tap(calendar, bounds.centerX(), bounds.centerY());
					return;
				}
			}
		}
	}

	@Test
	public void symptomListOpensInputAndHistogramsAndAddsCustomSymptoms() throws Exception {
		signUp();
		CustomSymptomType migraine = addCustom("Migraine");
		RecordSymptomActivity list = open(RecordSymptomActivity.class, new Intent());
		// Custom symptoms load asynchronously. The count check below must wait for the one
		// Migraine row, so builtIn rows, one custom row and the footer make builtIn + 2.
		await(() -> list.customSymptoms.length == 1);
		ListView symptoms = (ListView) list.findViewById(ViewIds.symptom_list);
		int builtIn = Symptom.internalSymptomTypeList.length;
		// the rows and the blank footer
		assertEquals(builtIn + 2, symptoms.getAdapter().getCount());
		// a tap on the blank footer does nothing: the list clicks only enabled rows
		assertFalse(symptoms.getAdapter().isEnabled(builtIn + 1));

		// Position 1 opens input for internalSymptomTypeList[1], so the leading list positions
		// line up with the built-in type array.
		symptoms.performItemClick(null, 1, 0);
		Intent input = started(list);
		assertEquals(InputSymptomActivity.class.getName(), input.getComponent().getClassName());
		assertEquals(Symptom.internalSymptomTypeList[1], input.getSerializableExtra("symptom_index"));
		// Position builtIn is the first row after the built-ins, which is the Migraine row. Its
		// right icon opens the histograms and its left icon opens input, and both pass the type as
		// symptom_index.
		View row = symptoms.getAdapter().getView(builtIn, null, symptoms);
		row.findViewById(ViewIds.RIGHT_ICON).performClick();
		Intent histograms = started(list);
		assertEquals(SymptomHistogramActivity.class.getName(), histograms.getComponent().getClassName());
		assertEquals(migraine, histograms.getSerializableExtra("symptom_index"));
		row.findViewById(ViewIds.LEFT_ICON).performClick();
		assertEquals(migraine, started(list).getSerializableExtra("symptom_index"));

		list.findViewById(ViewIds.add_symptom_button).performClick();
		// The add button starts AddSymptomActivity for a result with request code 0.
		IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(AddSymptomActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(0, add.requestCode);
		CustomSymptomType added = new CustomSymptomType("Night sweats", 99, 0);
		// Result code 1 with a custom_symptom extra appends that type, so the count grows to
		// builtIn + 3 and the new type sits at index 1, after Migraine.
		shadowOf(list).receiveResult(add.intent, 1, new Intent().putExtra("custom_symptom", added));
		assertEquals(builtIn + 3, symptoms.getAdapter().getCount());
		assertEquals(added, list.customSymptoms[1]);
	}

	@Test
	public void aCustomSymptomIsSavedWithItsIconAndAnEmptyNameIsRefused() throws Exception {
		signUp();
		AddSymptomActivity add = open(AddSymptomActivity.class, new Intent());
		// Saving with no name shows the add_symptom_failed toast, and the screen stays open.
		add.findViewById(ViewIds.saveArea).performClick();
		await(() -> add.getString(StringIds.add_symptom_failed).equals(toast()));
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(ViewIds.symptom_name)).setText("Migraine");
		((GridView) add.findViewById(ViewIds.symptom_icons)).performItemClick(null, 3, 0);
		// With a name and grid position 3 chosen, saving finishes with result code 1 and returns
		// the created type. Its big icon is customSymptomIconList[3], so grid positions index that
		// list.
		add.findViewById(ViewIds.saveArea).performClick();
		await(add::isFinishing);
		assertEquals(1, shadowOf(add).getResultCode());
		CustomSymptomType made = (CustomSymptomType) shadowOf(add).getResultIntent().getSerializableExtra("custom_symptom");
		assertEquals("Migraine", made.getName(add));
		assertEquals(Symptom.customSymptomIconList[3], made.getBigIconResId());
		// Reloading custom symptoms from the back end returns the same type first. This shows the
		// save reached the back end and not just the screen.
		run(new CustomSymptomsTask(context, record(CustomSymptomsCallback.class)));
		assertEquals(made, ((CustomSymptomType[]) lastArgs[0])[0]);
	}

	@Test
	public void theCalendarMarksADayWithARepeatOptionSavesItAndPagesMonths() throws Exception {
		userWithCycles();
		Intent intent = new Intent().putExtra("symptom_index", Symptom.hasSex);
		InputSymptomActivity input = open(InputSymptomActivity.class, intent);
		View progress = input.findViewById(R.id.id_input_symptom_progressbar);
		// The progress bar hides once the month's marks have loaded. Tapping earlier could race
		// with that load overwriting the counts.
		await(() -> progress.getVisibility() == View.GONE);
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		tapDay(input.calendarView, today);
		popup(input).findViewById(ViewIds.repeatOptionFour).performClick();
		// The counts are indexed from 0 by day of month, so today's mark is at today - 1.
		assertEquals(Symptom.HAS_SEX_PILL, input.calendarView.getSymptomCounts()[today - 1]);

		input.findViewById(ViewIds.saveArea).performClick();
		// Saving first shows a choice popup. The second button leads to the histogram screen.
		await(() -> popup(input) != null && popup(input).findViewById(ViewIds.choice_button_second) != null);
		popup(input).findViewById(ViewIds.choice_button_second).performClick();
		assertEquals(SymptomHistogramActivity.class.getName(), started(input).getComponent().getClassName());

		// a new screen shows the saved mark; the next month has none, and its days are to come
		InputSymptomActivity again = open(InputSymptomActivity.class, intent);
		View loading = again.findViewById(R.id.id_input_symptom_progressbar);
		await(() -> loading.getVisibility() == View.GONE);
		assertEquals(Symptom.HAS_SEX_PILL, again.calendarView.getSymptomCounts()[today - 1]);
		RectF header = ReflectionHelpers.getField(again.calendarView, "headerRect");
		// A tap just inside the right edge of the header moves to the next month. The expected
		// month is (current + 1) % 12, so from December (11) it wraps to January (0).
		tap(again.calendarView, header.right - 1, header.centerY());
		assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) % 12, again.calendarView.getMonth());
		await(() -> loading.getVisibility() == View.GONE);
		assertEquals(0, again.calendarView.getSymptomCounts()[today - 1]);
		// Clears earlier toasts so the check below sees only the one this tap produces.
		ShadowToast.reset();
		tapDay(again.calendarView, 28);
		// Day 28 of the next month lies in the future, so the tap shows the futures toast instead
		// of marking the day.
		assertEquals(again.getString(R.string.input_symptom_activity_futures), toast());

		// a save that fails closes its saving dialog, so the screen can be used again
		InputSymptomActivity failing = open(InputSymptomActivity.class, intent);
		await(() -> failing.findViewById(R.id.id_input_symptom_progressbar).getVisibility() == View.GONE);
		// The screen goes offline only after its load has finished, so only the save fails.
		offline();
		tapDay(failing.calendarView, today);
		failing.findViewById(ViewIds.saveArea).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void histogramsShowACycleAndStepToThePreviousAndNextOne() throws Exception {
		userWithCycles();
		Symptom.SymptomType cold = Symptom.internalSymptomTypeList[1];
		// Day -5 lies in the current cycle that began at day -10, so it becomes histogram item 5.
		save(cold.getSymptomKey(), day(-5), 1);
		CustomSymptomType migraine = addCustom("Migraine");
		// Day -38 falls in the earlier cycle that began at day -40, as item 2.
		save(migraine.getSymptomKey(), day(-38), 1);

		SymptomHistogramActivity histograms = open(SymptomHistogramActivity.class,
				new Intent().putExtra("symptom_index", cold));
		// cold is the first row (has_sex is the header), the custom symptom the last
		await(() -> histograms.symptoms.length == 1 && histograms.symptomTypes.length == Symptom.internalSymptomTypeList.length);
		assertEquals(1f, histograms.symptomHistograms[0].getItemValue(5), 0);
		// cold's row marks its day; the next row has no mark
		ListView list = histograms.findViewById(ViewIds.histogram_list);
		// drawn returns a text of what the histogram view drew. A row with a marked day contains a
		// bitmap entry.
		assertTrue(drawn(list.getChildAt(1).findViewById(ViewIds.symptomHistogram)).contains("bitmap"));
		assertFalse(drawn(list.getChildAt(2).findViewById(ViewIds.symptomHistogram)).contains("bitmap"));
		// Custom types follow the built-in ones, so Migraine is the last entry.
		assertEquals(migraine, histograms.symptomTypes[histograms.symptomTypes.length - 1]);

		histograms.findViewById(ViewIds.previous_period_button).performClick();
		// The previous cycle is the one starting at day -40, compared as formatted text so the
		// time of day is ignored.
		await(() -> text(histograms.periods[0].getCycleStartDate()).equals(text(day(-40))));
		assertEquals(1f, histograms.symptomHistograms[histograms.symptomTypes.length - 1].getItemValue(2), 0);
		// Cold has no mark in the earlier cycle, so its item 2 reads as TextDataSource.NONE rather
		// than 0.
		assertEquals(TextDataSource.NONE, histograms.symptomHistograms[0].getItemValue(2), 0);
		histograms.findViewById(ViewIds.previous_period_button).performClick();
		// No cycle exists before day -40, so a second step back only shows the no_previous_period
		// toast.
		await(() -> histograms.getString(StringIds.no_previous_period).equals(toast()));
		histograms.findViewById(ViewIds.next_period_button).performClick();
		await(() -> text(histograms.periods[0].getCycleStartDate()).equals(text(day(-10))));
	}

	@Test
	public void symptomValuesGoToTheBackEndAndComeBackByMonthAndByCycle() throws Exception {
		userWithCycles();
		// Dates and values are parallel arrays. Day -3 gets HAS_SEX_CONDOM and day -2 gets
		// HAS_SEX_PILL in one request.
		assertEquals("onSymptomsSaved", run(new SymptomSaveTask(context, "has_sex", new Date[] { day(-3), day(-2) },
				new Integer[] { Symptom.HAS_SEX_CONDOM, Symptom.HAS_SEX_PILL }, record(SymptomSaveCallback.class))));
		// 0 clears a day
		save("has_sex", day(-3), 0);
		save("cramps", day(-2), 1);
		CustomSymptomType migraine = addCustom("Migraine");
		save(migraine.getSymptomKey(), day(-2), 1);

		Calendar c = Calendar.getInstance();
		c.setTime(day(-2));
		// Calendar.MONTH is 0-based and is passed as is. The callback's third and fourth arguments
		// are the marked dates and their values.
		run(new UserSymptomByMonthTask(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH), "has_sex",
				record(UserSymptomByMonthCallback.class)));
		// Only day -2 is returned, because the save of 0 cleared day -3.
		assertEquals(1, ((Date[]) lastArgs[2]).length);
		assertEquals(text(day(-2)), text(((Date[]) lastArgs[2])[0]));
		assertEquals(Symptom.HAS_SEX_PILL, ((int[]) lastArgs[3])[0]);

		// a whole cycle: built-in symptoms in their columns, custom ones by id
		c.setTime(day(-10));
		// "cur" selects the cycle whose start date is given as year, month and day, here day -10.
		// The callback's third argument holds one Symptom per day that still has values, and only
		// day -2 does.
		run(new SymptomsByPeriodTask(context, "cur", c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), record(SymptomsByPeriodCallback.class)));
		Symptom[] days = (Symptom[]) lastArgs[2];
		assertEquals(1, days.length);
		assertEquals(Symptom.HAS_SEX_PILL, days[0].getSymptomValue(Symptom.hasSex));
		assertEquals(1, days[0].getSymptomValue(Symptom.internalSymptomTypeList[3]));
		assertEquals(0, days[0].getSymptomValue(Symptom.internalSymptomTypeList[1]));
		// The custom symptom's value comes back on the same day record, looked up by its type.
		assertEquals(1, days[0].getSymptomValue(migraine));
	}

	@Test
	public void errorAnswersReachTheCallbacks() throws Exception {
		signUp();
		// no cycle yet
		assertEquals("onSymptomsLoaded cur null null", run(new SymptomsByPeriodTask(context, "cur", 2024, 0, 1,
				record(SymptomsByPeriodCallback.class))));
		// A blank name and an unknown symptom key are both refused with onError 2.
		assertEquals("onError 2", run(new AddSymptomTask(context, " ", 0, record(AddSymptomListener.class))));
		assertEquals("onError 2", save("no_such_symptom", day(0), 1));

		stranger();
		// After stranger(), saves and monthly reads report onNetworkError rather than onError.
		assertEquals("onNetworkError", save("cold", day(0), 1));
		assertEquals("onNetworkError", run(new UserSymptomByMonthTask(context, 2024, 0, "cold",
				record(UserSymptomByMonthCallback.class))));
		offline();
		// Offline, the failure arrives as onError with code -1, not through onNetworkError.
		assertEquals("onError -1", save("cold", day(0), 1));
	}
}

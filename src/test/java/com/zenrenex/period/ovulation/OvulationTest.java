/*
 * Drives the ovulation screens end to end against the back-end replacement from ScreenTestBase:
 * the hub's navigation, the temperature, mucus, strip and saliva record screens, the symptom
 * charts, the reminder alarms and the delivery form. The record tests take a token from signUp and
 * open a screen with it as the "token" extra. They wait for the screen's progress view to be gone,
 * save through the title bar, then open a fresh copy of the screen to check what was loaded back.
 * The chart test instead seeds the server store and uploads records through OvulationSyncTask
 * before opening the chart.
 */
package com.zenrenex.period.ovulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrenex.period.DeliverInfoActivity;
import com.zenrenex.period.ScreenTestBase;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.backend.Store;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.net.HttpRequest;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.TextDataSource;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The ovulation screens run against the back-end replacement. */
public class OvulationTest extends ScreenTestBase {

	/**
	 * The screens here take their token from the "token" extra; the hub test checks that the hub
	 * forwards it unchanged to each screen it starts.
	 */
	private <T extends Activity> T open(Class<T> type, String token) {
		return open(type, new Intent().putExtra("token", token));
	}

	/**
	 * Only GONE counts as loaded; a progress view that is merely INVISIBLE keeps the wait going.
	 */
	private static boolean loaded(Activity activity, int progressId) {
		return activity.findViewById(progressId).getVisibility() == View.GONE;
	}

	/** Taps the title bar's save button and waits for the save's toast. */
	private String save(Activity activity) throws InterruptedException {
		// Reset first, so that a toast left from an earlier step cannot end the wait at once and
		// be returned in place of this save's own result.
		ShadowToast.reset();
		activity.findViewById(ViewIds.saveArea).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void hubOpensEachRecordScreenTheChartAndTheHowPages() {
		CalculateActivity hub = open(CalculateActivity.class, "t");
		// The two arrays are read in step: the i-th button must start the i-th screen, so their
		// orders have to match.
		int[] buttons = { ViewIds.temButton, ViewIds.neckButton, ViewIds.paperButton, ViewIds.salivaButton,
				ViewIds.paperRemindButton };
		Class<?>[] screens = { TemActivity.class, NeckActivity.class, PaperActivity.class, SalivaActivity.class,
				SettingRemindActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			// getNextStartedActivity consumes the started intent, so each pass sees only the
			// activity that its own click started.
			Intent started = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals("t", started.getStringExtra("token"));
		}
		// On the hub, the title bar's save area opens the chart instead of saving anything.
		hub.findViewById(ViewIds.saveArea).performClick();
		assertEquals(OvulationSymptomChartActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		hub.findViewById(ViewIds.paperHowButton).performClick();
		// The How page is opened from the intent the hub started, so it shows what the hub's paper
		// How button asked for.
		HowActivity how = open(HowActivity.class, shadowOf(hub).getNextStartedActivity());
		assertEquals(hub.getString(StringIds.paperHowTitle), text(how, ViewIds.howTitleText));
		assertEquals(hub.getString(StringIds.paperHowWay), text(how, ViewIds.howWayText));
		how.findViewById(ViewIds.howCloseButton).performClick();
		assertTrue(how.isFinishing());
	}

	@Test
	public void temperatureIsSavedInCelsiusAndShownInEitherUnit() throws Exception {
		String token = signUp();
		TemActivity tem = open(TemActivity.class, token);
		await(() -> loaded(tem, ViewIds.temperatureProgress));
		// Saving before any temperature is chosen is refused with the temperatureRequired toast.
		assertEquals(tem.getString(StringIds.temperatureRequired), save(tem));

		// wheel positions 1 and 30: 36.30 °C, shown and opened on the wheels as 36 and 30
		new TemperatureInputSetListener(new TemperatureInputClickListener(tem)).onTemperatureSet(1, 30);
		assertEquals("30", text(tem, ViewIds.temperatureFraction));
		// Tapping the integer opens the wheel popup; confirming it unchanged must keep 36.30,
		// which shows the wheels opened on the stored positions.
		tem.findViewById(ViewIds.temperatureInteger).performClick();
		popup(tem).findViewById(ViewIds.confirm_button).performClick();
		// celsiusValue holds the reading in °C as a double, whichever unit is on screen.
		assertEquals(36.3, tem.celsiusValue, 1e-9);

		// wheel positions 1 and 50 on the Celsius wheels: 36.50 °C
		new TemperatureInputSetListener(new TemperatureInputClickListener(tem)).onTemperatureSet(1, 50);
		tem.findViewById(ViewIds.fahrenheitUnit).performClick();
		// In Fahrenheit, 36.50 °C is 36.5 × 9 / 5 + 32 = 97.70, shown as integer 97 and hundredths
		// 70.
		assertEquals("97", text(tem, ViewIds.temperatureInteger));
		assertEquals("70", text(tem, ViewIds.temperatureFraction));
		assertEquals(tem.getString(StringIds.saveSuccess), save(tem));

		TemActivity again = open(TemActivity.class, token);
		await(() -> loaded(again, ViewIds.temperatureProgress));
		// The reopened screen loads 36.5 °C yet still shows 97. The stored value stays in Celsius
		// while the chosen unit outlives the screen.
		assertEquals(36.5, again.celsiusValue, 1e-9);
		assertEquals("97", text(again, ViewIds.temperatureInteger));
		again.findViewById(ViewIds.celsiusUnit).performClick();
		// Switching back turns 97.70 °F into 36.50 °C with no drift in the two-digit fraction.
		assertEquals("36", text(again, ViewIds.temperatureInteger));
		assertEquals("50", text(again, ViewIds.temperatureFraction));
	}

	@Test
	public void temperatureWheelsKeepToTheirRanges() {
		// Receives the wheel positions that the dialog reports, not degrees.
		int[] picked = new int[2];
		TemperatureSelectionCallback keep = (integer, fraction) -> {
			picked[0] = integer;
			picked[1] = fraction;
		};
		// 109 °F is the top: its hundredths stop at .38
		new TemperatureWheelDialog(context, StringIds.fahrenheitTitle, false, 109, 50, keep).onConfirm();
		// Position 14 for 109 °F puts position 0 at 95 °F.
		assertEquals(14, picked[0]);
		assertEquals(38, picked[1]);
		// 45 °C lies past the Celsius top and is clamped to 42, which is position 7 when position
		// 0 is 35 °C. Unlike the Fahrenheit top, the Celsius top keeps all hundredths, so 99
		// stands.
		TemperatureWheelDialog celsius = new TemperatureWheelDialog(context, StringIds.celsiusTitle, true, 45, 99, keep);
		celsius.onConfirm();
		assertEquals(7, picked[0]); // 42 °C
		assertEquals(99, picked[1]);
	}

	@Test
	public void mucusStripAndSalivaAreSavedAndLoadedForTheDay() throws Exception {
		String token = signUp();
		NeckActivity neck = open(NeckActivity.class, token);
		await(() -> loaded(neck, ViewIds.loadingLayout));
		// Tapping row 3 chooses that symptom; the reopened screen must show it as selected[3].
		row(neck, ViewIds.symptomList, 3).performClick();
		assertEquals(neck.getString(StringIds.saveSuccess), save(neck));
		NeckActivity neckAgain = open(NeckActivity.class, token);
		await(() -> loaded(neckAgain, ViewIds.loadingLayout));
		assertTrue(neckAgain.selected[3]);

		// brands kept by the brand screen are picked into the strip's value field
		PaperBrandActivity brands = open(PaperBrandActivity.class, token);
		((EditText) row(brands, ViewIds.brandList, 1).findViewById(ViewIds.brand_input)).setText("Acme");
		brands.findViewById(ViewIds.brandButton).performClick();
		assertEquals(7, ((LinearListLayout) brands.findViewById(ViewIds.brandList)).getChildCount());
		brands.findViewById(ViewIds.saveArea).performClick();
		// Brands are kept on the device, not on the server: a JSON array under "paper_brand" in
		// the "setting" preferences, holding just the one filled-in name.
		assertEquals("[\"Acme\"]", brands.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("paper_brand", null));

		PaperActivity paper = open(PaperActivity.class, token);
		await(() -> loaded(paper, ViewIds.paperProgress));
		paper.findViewById(ViewIds.paperN1).performClick();
		// onPicked with index 0 picks the first kept brand, so the value field reads Acme.
		paper.onPicked(null, 0);
		assertEquals(paper.getString(StringIds.saveSuccess), save(paper));
		PaperActivity paperAgain = open(PaperActivity.class, token);
		await(() -> loaded(paperAgain, ViewIds.paperProgress));
		// The strip choice tapped as paperN1 comes back as selectedIndex 2.
		assertEquals(2, paperAgain.selectedIndex);
		assertEquals("Acme", text(paperAgain, ViewIds.paperValueInput));
		// a day with no entry clears the field and shows no choice: a value alone is not saved
		LocalDate yesterday = LocalDate.now().minusDays(1);
		new PaperDateSetListener(new PaperDateClickListener(paperAgain)).onDateSet(yesterday.getYear(),
				yesterday.getMonthValue(), yesterday.getDayOfMonth());
		// Changing the day reloads that day's record. With none stored, the value field empties,
		// and that is what the wait watches for before picking again.
		await(() -> text(paperAgain, ViewIds.paperValueInput).isEmpty());
		paperAgain.onPicked(null, 0);
		assertEquals(paperAgain.getString(StringIds.incompleteInput), save(paperAgain));

		SalivaActivity saliva = open(SalivaActivity.class, token);
		await(() -> loaded(saliva, ViewIds.salivaProgress));
		((RadioGroup) saliva.findViewById(ViewIds.salivaOptions)).check(ViewIds.salivaOptionMix);
		// Checking the radio button is the whole choice; the reopened group must have the same id
		// checked.
		assertEquals(saliva.getString(StringIds.saveSuccess), save(saliva));
		SalivaActivity salivaAgain = open(SalivaActivity.class, token);
		await(() -> loaded(salivaAgain, ViewIds.salivaProgress));
		assertEquals(ViewIds.salivaOptionMix, ((RadioGroup) salivaAgain.findViewById(ViewIds.salivaOptions)).getCheckedRadioButtonId());
	}

	/**
	 * Builds a server period with expected ends equal to the actual ones and a period that always
	 * lasts 5 days. cycleLength is the day count from start to cycleEnd: for example, 40 days ago
	 * to 12 days ago gives 28.
	 */
	private static Store.Period serverPeriod(LocalDate start, LocalDate cycleEnd) {
		Store.Period p = new Store.Period();
		p.start = start;
		p.periodEnd = p.expectPeriodEnd = start.plusDays(5);
		p.cycleEnd = p.expectCycleEnd = cycleEnd;
		p.cycleLength = (int) (cycleEnd.toEpochDay() - start.toEpochDay());
		p.periodLength = 5;
		p.state = Period.PeriodState.STATE_UPDATE_END_EARLY.value;
		return p;
	}

	private void upload(String token, String type, LocalDate day, String value, String brands) throws Exception {
		// The day is sent as year-month-day without zero padding, for example 2024-6-3.
		run(new OvulationSyncTask(token, type, day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(),
				value, brands, record(OvulationResultCallback.class), true));
	}

	@Test
	public void chartsShowTheCycleRecordsAndStepBetweenCycles() throws Exception {
		String token = signUp();
		// The earlier cycle runs from 40 to 12 days ago and the current one from 12 days ago for
		// 28 days, so both are 28 days long.
		LocalDate earlier = LocalDate.now().minusDays(40), current = LocalDate.now().minusDays(12);
		Store.Account account = backend.store.accounts.get(token);
		account.periods.put(earlier, serverPeriod(earlier, current));
		account.periods.put(current, serverPeriod(current, current.plusDays(28)));
		// The locally stored current period starts on the same day as the server's current cycle.
		LocalDataStore.saveCurrentPeriod(context, new Period(date(current), 5, 28, Period.PeriodState.STATE_UPDATE_END_EARLY));
		// All four records fall on the day after the cycle starts, which is index 1 in each chart
		// series.
		LocalDate day = current.plusDays(1);
		upload(token, "tem", day, "36.7", "");
		upload(token, "neck", day, "Watery", "");
		upload(token, "hormone", day, "P2", "Acme");
		upload(token, "saliva", day, "leaf", "");

		OvulationSymptomChartActivity chart = open(OvulationSymptomChartActivity.class, token);
		// One entry is expected, for the single day that has records.
		await(() -> chart.dataPoints.length == 1);
		// The series has one item per cycle day, 28 here; index 2 and the other days without
		// records hold NONE.
		assertEquals(28, chart.temperatureListener.getItemCount());
		assertEquals(36.7f, chart.temperatureListener.getItemValue(1), 1e-4);
		assertEquals(TextDataSource.NONE, chart.temperatureListener.getItemValue(2), 0);
		// Each text record maps to a fixed level: P2 gives 2.5, Watery 1.5 with its text kept as
		// the label, and leaf 0.5.
		assertEquals(2.5f, new CervicalPhaseSeries(chart).getItemValue(1), 0);
		assertEquals(1.5f, new MucusSeries(chart).getItemValue(1), 0);
		assertEquals("Watery", new MucusSeries(chart).getItemText(1));
		assertEquals(0.5f, new ShapeSeries(chart).getItemValue(1), 0);
		for (int id : new int[] { ViewIds.temperatureChart, ViewIds.progesteroneChart, ViewIds.cervicalMucusChart, ViewIds.shapeChart }) {
			assertTrue(drawn(chart.findViewById(id)).contains("path"));
		}

		// Stepping back loads the earlier server cycle, which has no records. dataPoints empties,
		// while the 28-day length still sets the item count.
		chart.findViewById(ViewIds.previousCycleButton).performClick();
		await(() -> chart.dataPoints.length == 0);
		assertEquals(date(earlier), chart.period.getCycleStartDate());
		assertEquals(28, chart.temperatureListener.getItemCount());
		// No cycle exists before the earlier one, so a second step only shows the noPreviousCycle
		// toast and leaves the shown cycle where it was.
		chart.findViewById(ViewIds.previousCycleButton).performClick();
		await(() -> chart.getString(StringIds.noPreviousCycle).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(date(earlier), chart.period.getCycleStartDate());
	}

	@Test
	public void remindersRingOnTheNextDayOutsideThePeriodUnlessPregnant() throws Exception {
		LocalDate today = LocalDate.now();
		LocalDataStore.saveCurrentPeriod(context, new Period(date(today.minusDays(1)), 5, 28, Period.PeriodState.STATE_INIT));
		SettingRemindActivity settings = open(SettingRemindActivity.class, "t");
		((CheckBox) row(settings, ViewIds.remindTimeList, 0).findViewById(ViewIds.itemCheckBox)).performClick();
		// Row 0 of the reminder time list was switched on first; the mucus reminder set to 21:05
		// then shows in row 1 of its own list.
		new NeckRemindTimeListener(new NeckRemindItemClickListener(settings)).onTimeSelected(21, 5);
		assertEquals("21:05", ((TextView) row(settings, ViewIds.neckRemindList, 1).findViewById(ViewIds.value)).getText().toString());

		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Exactly two alarms are pending after these settings. A 5-day period from today − 1
		// covers today − 1 through today + 3, so the earliest alarm rings at 08:00 on today + 4.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		// the period runs from yesterday for 5 days: the first day after it
		assertEquals(today.plusDays(4).atTime(8, 0), LocalDateTime.ofInstant(
				new Date(shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs()).toInstant(), ZoneId.systemDefault()));

		// The action must resolve through the manifest to OvlNotificationReceiver; the receiver is
		// then called directly instead of through a broadcast.
		Intent ring = new Intent("com.zenrenex.period.ovl.remind.tem");
		assertEquals(OvlNotificationReceiver.class.getName(),
				context.getPackageManager().queryBroadcastReceivers(ring, 0).get(0).activityInfo.name);
		new OvlNotificationReceiver().onReceive(context, ring);
		// The temperature reminder is posted under notification id 4.
		Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
		assertEquals(context.getString(StringIds.temRemindTitle), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The alarm count is still two after the ring has been handled.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		OtherSettings.load(context).setPregnancy(0);
		// With setPregnancy(0) saved, rescheduling leaves no reminder alarm at all.
		OvlNotificationReceiver.rescheduleReminders(context);
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void deliveryDetailsAreSentAndStored() throws Exception {
		String token = signUp();
		// The form is opened without a token extra; the order is looked up below with the token
		// that signUp returned.
		DeliverInfoActivity form = open(DeliverInfoActivity.class, new Intent());
		form.findViewById(ViewIds.deliver_submit).performClick();
		// Submitting with every field empty is refused with the deliver_name_empty toast.
		assertEquals(form.getString(StringIds.deliver_name_empty), ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(ViewIds.deliver_name)).setText("Ann");
		((EditText) form.findViewById(ViewIds.deliver_phone)).setText("5550100");
		((EditText) form.findViewById(ViewIds.deliver_address)).setText("1 Main St");
		form.findViewById(ViewIds.deliver_submit).performClick();
		await(form::isFinishing);
		// After a filled-in submit, the form finishes with result code 1.
		assertEquals(1, shadowOf(form).getResultCode());
		// The order is read back from the server's ovulation_cod list for this token; its first
		// entry must carry the three values entered.
		JSONObject order = new JSONObject(new HttpRequest().url("http://server.example/menstruation/get_ovulation_cod/")
				.params("token", token).send()).getJSONArray("ovulation_cod").getJSONObject(0);
		assertEquals("Ann 5550100 1 Main St", order.getString("user_name") + " " + order.getString("telphone") + " "
				+ order.getString("address"));
	}
}

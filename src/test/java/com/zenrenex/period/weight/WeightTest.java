/*
 * Drives the weight feature through its screens under Robolectric, plus a few direct checks of
 * unit conversion, BMI, reminder scheduling and month parsing. Before each test a fresh account is
 * signed up, and its token goes to every screen and task. Most tests click through pickers and
 * popups, then check three things: what the views show, what lands in the "remind_setting"
 * preferences, and which alarm the AlarmManager shadow holds. Stored records are read back by
 * running RecordUploadTask for a month and parsing its answer with WeightDataParser, so assertions
 * go through the app's own parsing code.
 */
package com.zenrenex.period.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrenex.period.R;
import com.zenrenex.period.ScreenTestBase;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The weight jobs, from the screens the app starts, against the back-end replacement. */
public class WeightTest extends ScreenTestBase {
	/**
	 * Token of the account signed up before each test; every screen intent and task in this class
	 * uses it.
	 */
	private String token;
	private SharedPreferences prefs;

	@Before
	public void account() throws Exception {
		token = signUp();
		// The preferences the weight screens and the reminder scheduler read and write; tests seed
		// or inspect them under keys such as "weight_weight_value".
		prefs = context.getSharedPreferences("remind_setting", 0);
	}

	private Intent withToken() {
		// Carries the account token under the "token" extra, which the screens and the started
		// intents share.
		return new Intent().putExtra("token", token);
	}

	private static List<View> windows(Activity activity) {
		// Idles the main looper first so that windows added by pending posts are in the list
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
	}

	/** Opens the record-date picker with the given view, picks the date and confirms. */
	private static void pickDate(Activity activity, int trigger, LocalDate date) {
		activity.findViewById(trigger).performClick();
		// The picker opens as a popup window, so its views are looked up there rather than in the
		// activity.
		View window = popup(activity);
		((com.zenrenex.period.view.CalendarDatePickView) window.findViewById(R.id.datePicker))
				.setSelectedDate(new Date(date.getYear() - 1900, date.getMonthValue() - 1, date.getDayOfMonth()));
		window.findViewById(R.id.confirm_button).performClick();
	}

	/** The stored month of the given date, read and parsed by the app's own code. */
	private WeightEntity month(LocalDate date) throws Exception {
		// The month key is built without zero padding, e.g. "2024-5", which is also the form the
		// chart label shows.
		run(new RecordUploadTask(token, date.getYear() + "-" + date.getMonthValue(), "cur",
				record(RecordUploadCallback.class)));
		// The recorded callback's first argument is a String array whose first element is the
		// month JSON.
		return WeightDataParser.parseEntity(((String[]) lastArgs[0])[0]);
	}

	private static WeightItem item(WeightEntity month, int series) {
		// Series index follows the parser's order: 0 weight, 1 fat, 2 water, 3 ifat, 4 bone, 5
		// mass, 6 hot, 7 old, 8 waistline, 9 hipline.
		return (WeightItem) month.getEntitys().get(series);
	}

	private static float value(WeightEntity month, int series, LocalDate date) {
		// Daily values are stored by day of month from 0, so the 5th is index 4.
		return item(month, series).getDatas()[date.getDayOfMonth() - 1];
	}

	@Test
	public void firstUseGoesFromBaseInfoThroughBmiToTheManageScreen() throws Exception {
		// gender and birth date known from an earlier upload, no records yet
		run(new RecordUploadTask(token, "[]", 1990, 3, 7, "男", record(RecordUploadCallback.class)));
		// With no records stored yet, the chart entry starts BaseInfoActivity instead of a chart.
		Intent next = started(open(ChartActivity.class, withToken()));
		assertEquals(BaseInfoActivity.class.getName(), next.getComponent().getClassName());

		BaseInfoActivity info = open(BaseInfoActivity.class, next);
		// The birth date arrives asynchronously from the earlier upload, so the test waits until
		// the field is filled.
		await(() -> info.birthdayView.getText().length() > 0);
		assertEquals("1990-3-7", info.birthdayView.getText().toString());
		assertEquals(R.id.gender_male, ((RadioGroup) info.findViewById(R.id.gender_group)).getCheckedRadioButtonId());
		// 170 cm on the wheels, switched to the feet/inch tab: 5 ft 7 in, kept as 170 cm
		info.heightView.performClick();
		popup(info).findViewById(R.id.picker_right_tab).performClick();
		assertEquals(1, ((ViewGroup) popup(info).findViewById(R.id.picker_content)).getChildCount());
		popup(info).findViewById(R.id.picker_ok).performClick();
		assertEquals("5 feet 7 inches", info.heightView.getText().toString());
		// The displayed feet and inches are only a view; heightCm keeps the centimetre value, and
		// 170 / 2.54 = 66.93 in rounds to 5 ft 7 in.
		assertEquals(170, info.heightCm);
		// 50 kg on the wheel, shown in pounds on the lb tab (the wheel keeps a truncated decimal)
		info.weightView.performClick();
		popup(info).findViewById(R.id.picker_right_tab).performClick();
		popup(info).findViewById(R.id.picker_ok).performClick();
		assertEquals("110.1lb", info.weightView.getText().toString());
		// Submitting the base info starts BmiActivity, which the next line opens from that started
		// intent.
		info.findViewById(R.id.submit_button).performClick();

		BmiActivity bmi = open(BmiActivity.class, shadowOf(info).getNextStartedActivity());
		// 182 cm is 5 ft 11.65 in: the feet/inch tab shows 6 ft 0 in
		info.heightView.performClick();
		popup(info).findViewById(R.id.picker_left_tab).performClick();
		((WheelView) popup(info).findViewById(R.id.wheel_second)).setCurrentItem(8, false);
		((WheelView) popup(info).findViewById(R.id.wheel_third)).setCurrentItem(2, false);
		popup(info).findViewById(R.id.picker_right_tab).performClick();
		popup(info).findViewById(R.id.picker_ok).performClick();
		assertEquals("6 feet 0 inches", info.heightView.getText().toString());
		// 110.1 lb = 49.9 kg: BMI 17.3, under the standard weight of 69.4 kg
		assertTrue(((TextView) bmi.findViewById(R.id.bmi_result_text)).getText().toString().contains("below"));
		bmi.findViewById(R.id.title_right_image).performClick();
		assertEquals(WeightManageActivity.class.getName(), started(bmi).getComponent().getClassName());
		// The BMI screen clears the first-use flag and stores the weight in kilograms: 110.1 /
		// 2.2046 = 49.94, kept as 49.9.
		assertFalse(prefs.getBoolean("is_weight_first_flag", true));
		assertEquals(49.9f, prefs.getFloat("weight_weight_value", 0), 0);

		WeightEntity month = month(LocalDate.now());
		assertEquals(49.9f, value(month, 0, LocalDate.now()), 0);
		// the healthy range of a man of 1.70 m: BMI 20 to 25
		assertEquals("57.8", item(month, 0).getMinWarnValue());
		assertEquals("72.3", item(month, 0).getWarnValue());
		// records now exist, so the entry goes straight to the manage screen
		prefs.edit().clear().commit();
		next = started(open(ChartActivity.class, withToken()));
		assertEquals(WeightManageActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void manageScreenRowsOpenTheirScreensAndInfo() throws Exception {
		WeightManageActivity manage = open(WeightManageActivity.class, withToken());
		ViewGroup rows = manage.findViewById(R.id.remind_container);
		// Ten rows, one per series, in the same order as the month data.
		assertEquals(10, rows.getChildCount());
		rows.getChildAt(1).findViewById(R.id.item_set).performClick();
		Intent set = shadowOf(manage).getNextStartedActivity();
		assertEquals(SetDoubleItemValueActivity.class.getName(), set.getComponent().getClassName());
		// Row 1 is fat, so the set screen receives type "fat" together with the token.
		assertEquals("fat", set.getStringExtra("type"));
		assertEquals(token, set.getStringExtra("token"));
		rows.getChildAt(7).findViewById(R.id.item_set).performClick();
		assertEquals("old", shadowOf(manage).getNextStartedActivity().getStringExtra("type"));
		rows.getChildAt(9).findViewById(R.id.item_chart).performClick();
		// The chart is asked to open with the row's index as its selection.
		assertEquals(9, shadowOf(manage).getNextStartedActivity().getIntExtra("selection", -1));
		// row 6 (calories) shows its three info entries
		rows.getChildAt(6).findViewById(R.id.item_options).performClick();
		InfoPanelView panel = (InfoPanelView) ((ViewGroup) popup(manage)).getChildAt(0);
		ViewGroup entries = (ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
		// Six child views make up the three entries; the first child is the first entry's title.
		assertEquals(6, entries.getChildCount());
		assertEquals(manage.getString(R.string.hotExtraInfoTitle1), ((TextView) entries.getChildAt(0)).getText().toString());
		manage.findViewById(R.id.title_right_image).performClick();
		assertEquals(RemindeChangeViewActivity.class.getName(),
				shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
		// opening the screen turns the Sunday 10:00 reminder on
		assertTrue(prefs.getBoolean("weight_remind_enable", false));
		// A week-long repeat interval means a weekly reminder was scheduled.
		assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms().peekNextScheduledAlarm().interval);
	}

	@Test
	public void weightInPoundsOnAPickedDateIsUploadedAndKeptInKilograms() throws Exception {
		// Seeded before the screen opens so that it reads a stored weight of 68.8 kg at creation.
		prefs.edit().putBoolean("last_weight_flag", false).putFloat("weight_weight_value", 68.8f).commit();
		WeightManageActivity manage = open(WeightManageActivity.class, withToken());
		((ViewGroup) manage.findViewById(R.id.remind_container)).getChildAt(0).findViewById(R.id.item_set).performClick();
		SetWeightActivity set = open(SetWeightActivity.class, shadowOf(manage).getNextStartedActivity());
		LocalDate day = LocalDate.now().minusDays(1);
		pickDate(set, R.id.pickerTriggerId, day);
		assertEquals(String.format("Date: %d-%d-%d", day.getYear(), day.getMonthValue(), day.getDayOfMonth()),
				set.dateView.getText().toString());
		// the stored 68.8 kg opens the wheel at 151.7 lb
		set.integerView.performClick();
		popup(set).findViewById(R.id.confirm_button).performClick();
		// 68.8 kg × 2.2046 = 151.68, shown as 151.7 lb.
		assertEquals("151.7", set.integerView.getText() + "." + set.decimalView.getText());
		set.findViewById(R.id.title_right_image).performClick();
		// The save finishes asynchronously; the popup with a second choice button appearing marks
		// it done before the month is read back.
		await(() -> popup(set).findViewById(R.id.choice_button_second) != null);
		// The day picked before saving decides where the value lands, so it is read at yesterday's
		// index.
		assertEquals(68.8f, value(month(day), 0, day), 0);
		// kept in kg, so the next opening shows 151.7 lb again, not 151.7 converted once more
		assertEquals(68.8f, prefs.getFloat("weight_weight_value", 0), 0);
	}

	@Test
	public void fatAndVisceralFatAreUploadedOnThePickedDate() throws Exception {
		LocalDate day = LocalDate.now().minusDays(2);
		WeightManageActivity manage = open(WeightManageActivity.class, withToken());
		ViewGroup rows = manage.findViewById(R.id.remind_container);
		rows.getChildAt(1).findViewById(R.id.item_set).performClick();
		SetDoubleItemValueActivity fat = open(SetDoubleItemValueActivity.class, shadowOf(manage).getNextStartedActivity());
		// The fat screen opens its date picker from a different view id than the weight screen.
		pickDate(fat, R.id.double_weight_info_link, day);
		fat.integerButton.performClick();
		// Confirming the wheel without moving it keeps the listener's start value.
		popup(fat).findViewById(R.id.confirm_button).performClick();
		fat.findViewById(R.id.title_right_image).performClick();
		await(() -> popup(fat).findViewById(R.id.choice_button_second) != null);

		rows.getChildAt(3).findViewById(R.id.item_set).performClick();
		SetItemValueActivity ifat = open(SetItemValueActivity.class, shadowOf(manage).getNextStartedActivity());
		pickDate(ifat, R.id.clickViewId, day);
		ifat.valueView.performClick();
		popup(ifat).findViewById(R.id.confirm_button).performClick();
		ifat.findViewById(R.id.title_right_image).performClick();
		await(() -> popup(ifat).findViewById(R.id.choice_button_second) != null);

		// a start value of 52.3 opens the wheels at 52.3
		SetDoubleItemValueActivity water = open(SetDoubleItemValueActivity.class,
				withToken().putExtra("type", "water").putExtra("initValue", 52.3f));
		water.integerButton.performClick();
		popup(water).findViewById(R.id.confirm_button).performClick();
		assertEquals("52.3", water.integerButton.getText() + "." + water.decimalButton.getText());

		// the listeners' start values: fat 16.5 %, visceral fat 4
		WeightEntity month = month(day);
		assertEquals(16.5f, value(month, 1, day), 0);
		assertEquals(4f, value(month, 3, day), 0);
	}

	@Test
	public void monthChartPagesMonthsAndShowsSeriesInfo() throws Exception {
		LocalDate today = LocalDate.now();
		// Day 3 of last month exists in every month, so the record date is always valid.
		LocalDate before = today.minusMonths(1).withDayOfMonth(3);
		// The height record on the earlier date supplies the height used for that month's bounds.
		run(new RecordUploadTask(token, "[{\"type\":\"height\",\"date\":\"" + before + "\",\"value\":160},"
				+ "{\"type\":\"weight\",\"date\":\"" + before + "\",\"value\":70.5},"
				+ "{\"type\":\"weight\",\"date\":\"" + today + "\",\"value\":69}]", record(RecordUploadCallback.class)));
		ChartHistogramActivity chart = open(ChartHistogramActivity.class, withToken().putExtra("selection", 0));
		TextView label = chart.findViewById(R.id.weight_history_date_textview);
		// The chart loads the month asynchronously; weightEntity stays null until it arrives.
		await(() -> chart.weightEntity != null);
		assertEquals(today.getYear() + "-" + today.getMonthValue(), label.getText().toString());
		assertEquals(69f, value(chart.weightEntity, 0, today), 0);
		// the next month is not reached
		chart.findViewById(R.id.weight_histogram_next_month).performClick();
		// The current month is the last one the chart shows, so paging forward only shows a toast.
		assertEquals(chart.getString(R.string.weight_not_reach_maximum_month), ShadowToast.getTextOfLatestToast());
		chart.findViewById(R.id.weight_histogram_last_month).performClick();
		// Paging back reloads asynchronously; the label shows the month once it has loaded.
		await(() -> label.getText().toString().equals(before.getYear() + "-" + before.getMonthValue()));
		assertEquals(70.5f, value(chart.weightEntity, 0, before), 0);
		// bounds of a woman of 1.60 m: BMI 18.5 to 24
		assertEquals("47.4", item(chart.weightEntity, 0).getMinWarnValue());
		assertEquals("61.4", item(chart.weightEntity, 0).getWarnValue());
		// No fat record was uploaded, so that series is null rather than an all-zero item.
		assertNull(chart.weightEntity.getEntitys().get(1));

		ListView list = chart.findViewById(R.id.weight_histogram_listView);
		assertEquals(10, list.getAdapter().getCount());
		// Row 8 is the waistline series.
		View row = list.getAdapter().getView(8, null, list);
		assertEquals(chart.getString(R.string.chart_item8_label_on),
				((TextView) row.findViewById(R.id.histogram_title)).getText().toString());
		row.findViewById(R.id.histogram_button).performClick();
		View window = popup(chart);
		ListView info = (ListView) ((ViewGroup) window).getChildAt(0);
		// close button and the two waistline entries
		assertEquals(3, info.getAdapter().getCount());
		((ViewGroup) info.getAdapter().getView(0, null, info)).getChildAt(0).performClick();
		// Tapping the close entry dismisses the popup, so its view leaves the window manager.
		assertFalse(windows(chart).contains(window));
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void reminderSettingsRescheduleTheAlarm() throws Exception {
		RemindeChangeViewActivity remind = open(RemindeChangeViewActivity.class, withToken());
		ViewGroup list = remind.findViewById(R.id.setting_general_list);
		// row 1: the time, row 2 the frequency (dividers lie between the rows)
		list.getChildAt(2).performClick();
		View window = popup(remind);
		((WheelView) window.findViewById(R.id.hour_wheel)).setCurrentItem(7, false);
		((WheelView) window.findViewById(R.id.minute_wheel)).setCurrentItem(30, false);
		window.findViewById(R.id.confirm_button).performClick();
		assertEquals("7:30", ((TextView) list.getChildAt(2).findViewById(R.id.item_value)).getText().toString());
		list.getChildAt(4).performClick();
		window = popup(remind);
		((WheelView) window.findViewById(R.id.pickerWheel)).setCurrentItem(0, false);
		window.findViewById(R.id.confirm_button).performClick();
		// The time is stored as milliseconds after midnight: 450 minutes × 60000 = 27000000.
		assertEquals((7 * 60 + 30) * 60000L, prefs.getLong("weight_remind_time", 0));
		// Frequency 0 is daily, as the one-day alarm interval below confirms; 1 to 7 pick a
		// weekday.
		assertEquals(0, prefs.getInt("weight_remind_frequency", -1));
		assertTrue(prefs.getBoolean("weight_remind_enable", false));
		assertEquals(AlarmManager.INTERVAL_DAY, alarms().peekNextScheduledAlarm().interval);
		long at = alarms().peekNextScheduledAlarm().triggerAtTime;
		// opening the manage screen again keeps the daily 7:30 reminder, and one switched off stays off
		open(WeightManageActivity.class, withToken());
		assertEquals((7 * 60 + 30) * 60000L, prefs.getLong("weight_remind_time", 0));
		assertEquals(0, prefs.getInt("weight_remind_frequency", -1));
		assertEquals(AlarmManager.INTERVAL_DAY, alarms().peekNextScheduledAlarm().interval);
		// The manage screen keeps both the daily setting and the trigger time already scheduled.
		assertEquals(at, alarms().peekNextScheduledAlarm().triggerAtTime);
		((CheckBox) list.getChildAt(0).findViewById(R.id.item_check)).setChecked(false);
		// Unchecking the switch cancels the alarm at once, and reopening the manage screen does
		// not bring it back.
		assertNull(alarms().peekNextScheduledAlarm());
		open(WeightManageActivity.class, withToken());
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void reminderNotificationOpensTheWeightScreenAndRebootReschedules() throws Exception {
		// The receiver reads the stored weight and the enabled flag from preferences when building
		// the notification.
		prefs.edit().putFloat("weight_weight_value", 60.5f).putBoolean("weight_remind_enable", true).commit();
		new RemindReceiver().onReceive(context, new Intent());
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(SetWeightActivity.class.getName(), open.getComponent().getClassName());
		// The start value travels as a string extra, while the water screen above took a float.
		assertEquals("60.5", open.getStringExtra("initValue"));
		// a weight saved from the screen the notification opens reaches the back end
		SetWeightActivity set = open(SetWeightActivity.class, open);
		set.integerView.performClick();
		popup(set).findViewById(R.id.confirm_button).performClick();
		set.findViewById(R.id.title_right_image).performClick();
		await(() -> popup(set).findViewById(R.id.choice_button_second) != null);
		assertEquals(60.5f, value(month(LocalDate.now()), 0, LocalDate.now()), 0);

		// Checks that the manifest registers RebootReceiver for the boot broadcast, not only that
		// the class works.
		List<android.content.pm.ResolveInfo> boot = context.getPackageManager()
				.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()), 0);
		assertTrue(boot.stream().anyMatch(r -> RebootReceiver.class.getName().equals(r.activityInfo.name)));
		new RebootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// After reboot the alarm is rebuilt from the saved settings and fires RemindReceiver
		// again.
		assertEquals(RemindReceiver.class.getName(), shadowOf(alarms().peekNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void unitConversionsAndBmi() {
		// 150 / 2.2046 = 68.04 → 68.0; 50 × 2.2046 = 110.23 → 110.2; 170 / 2.54 = 66.93 → 66.9; 5
		// ft = 60 in × 2.54 = 152.4.
		assertEquals(68.0f, WeightDataParser.poundsToKilograms(150), 0);
		assertEquals(110.2f, WeightDataParser.kilogramsToPounds(50), 0);
		assertEquals(66.9f, WeightDataParser.centimetersToInches(170), 0);
		assertEquals(76.2f, WeightDataParser.inchesToCentimeters(30), 0);
		assertEquals(152.4f, WeightDataParser.feetToCentimeters(5), 0);
		// 50 / 1.70² = 50 / 2.89 = 17.30.
		assertEquals(17.3f, BMIView.computeBmi(50, 170), 0.05f);
	}

	@Test
	public void reminderIsScheduledAtTheNextSetTimeAlsoAfterNoon() {
		// The default zone is changed for this test only and restored in finally so later tests
		// see the real one.
		TimeZone saved = TimeZone.getDefault();
		// a zone where it is now between 13:00 and 14:00
		ZoneOffset zone = ZoneOffset.ofHours(Math.floorMod(13 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12);
		TimeZone.setDefault(TimeZone.getTimeZone(zone));
		try {
			LocalDate today = LocalDate.now(zone);
			// daily at 22:00: today
			prefs.edit().putBoolean("weight_remind_enable", true).putLong("weight_remind_time", 22 * 3600000L)
					.putInt("weight_remind_frequency", 0).commit();
			WeightReminderScheduler.scheduleReminder(context, 0);
			// 22:00 is still ahead of 13:xx, so the alarm falls today.
			assertEquals(today.atTime(22, 0).toInstant(zone).toEpochMilli(), alarms().peekNextScheduledAlarm().triggerAtTime);
			// weekly on today's weekday (index 1..7 = Monday..Sunday) at 1:00, past today: next week
			prefs.edit().putLong("weight_remind_time", 3600000L)
					.putInt("weight_remind_frequency", today.getDayOfWeek().getValue()).commit();
			WeightReminderScheduler.scheduleReminder(context, 0);
			// 1:00 has passed today, so the same weekday's slot moves a full week ahead.
			assertEquals(today.plusDays(7).atTime(1, 0).toInstant(zone).toEpochMilli(),
					alarms().peekNextScheduledAlarm().triggerAtTime);
			assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms().peekNextScheduledAlarm().interval);
			// weekly on tomorrow's weekday at 22:00, not yet past today: tomorrow, not today
			prefs.edit().putLong("weight_remind_time", 22 * 3600000L)
					.putInt("weight_remind_frequency", today.plusDays(1).getDayOfWeek().getValue()).commit();
			WeightReminderScheduler.scheduleReminder(context, 0);
			assertEquals(today.plusDays(1).atTime(22, 0).toInstant(zone).toEpochMilli(),
					alarms().peekNextScheduledAlarm().triggerAtTime);
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void monthDataIsParsedByDayWithEmptySeriesNull() throws Exception {
		// Every series gets warn bounds and an empty datas array; only weight is filled
		// afterwards.
		JSONObject month = new JSONObject().put("year", "2024").put("month", "5");
		for (String type : new String[] { "weight", "fat", "water", "ifat", "bone", "mass", "hot", "old", "waistline", "hipline" }) {
			month.put(type, new JSONObject().put("warn_value", "60").put("min_warn_value", "45").put("datas", new JSONArray()));
		}
		// Each datas entry is a [day, value] pair of strings.
		month.getJSONObject("weight").put("datas", new JSONArray("[[\"1\",\"50.5\"],[\"3\",\"51\"]]"));
		WeightEntity entity = WeightDataParser.parseEntity(month.toString());
		assertEquals("5", entity.getMouth());
		// The array runs to the last listed day (3), and day 2, which has no entry, stays 0.
		assertTrue(Arrays.equals(new float[] { 50.5f, 0, 51 }, item(entity, 0).getDatas()));
		assertEquals("60", item(entity, 0).getWarnValue());
		assertNull(item(entity, 1));
		month.remove("hipline");
		// With the hipline series missing, parsing yields null instead of a partial entity.
		assertNull(WeightDataParser.parseEntity(month.toString()));
	}

	@Test
	public void tasksReportAnUnknownTokenAsAnError() throws Exception {
		// Upload, month read and gender/age fetch all report an unknown token the same way,
		// through onError with -1.
		assertEquals("onError -1", run(new RecordUploadTask("unknown", "[]", record(RecordUploadCallback.class))));
		assertEquals("onError -1", run(new RecordUploadTask("unknown", "2024-5", "cur", record(RecordUploadCallback.class))));
		assertEquals("onError -1", run(new GenderAgeFetchTask(context, record(GenderAgeCallback.class), "unknown")));
	}
}

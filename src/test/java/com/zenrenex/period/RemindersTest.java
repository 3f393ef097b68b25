/*
 * Drives the pad-change reminder screen, the notification receiver's alarm scheduling and the
 * home-screen widget under Robolectric. Results are read back from shared preferences, the shadow
 * AlarmManager's scheduled alarms and the shadow NotificationManager. Alarms are found by the
 * action of the intent their PendingIntent carries and turned into local date-times, so
 * expectations read as days from today at a clock time. Every test stores a current period locally
 * before anything is scheduled or rung. One test shifts the default time zone to pin the local
 * clock and restores it afterwards.
 */
package com.zenrenex.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.PeriodState;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.net.CurrentPeriodCallback;
import com.zenrenex.period.net.CurrentPeriodTask;
import com.zenrenex.period.net.PeriodUploadListener;
import com.zenrenex.period.net.UploadPeriodTask;
import com.zenrenex.period.sms.ContactActiviy;
import com.zenrenex.period.widget.PeriodWidget;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

/** The pad-change reminder settings, the local reminders and the home-screen widget. */
public class RemindersTest extends ScreenTestBase {

	/**
	 * Fixed when the test instance is built, so every expected date in a test is reckoned from the
	 * same day.
	 */
	private final LocalDate today = LocalDate.now();

	private SharedPreferences settings() {
		// The private "setting" preferences file, where the reminder switch and its start, end and
		// interval are stored in milliseconds.
		return context.getSharedPreferences("setting", 0);
	}

	private AlarmManager alarms() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private ScheduledAlarm scheduled(String action) {
		// Returns the first recorded alarm whose PendingIntent was built from an intent with this
		// action, or null. The widget test also passes the result to fireAlarm.
		for (ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	/** When the alarm sending the given action rings; null when none is set. */
	private LocalDateTime alarm(String action) {
		ScheduledAlarm alarm = scheduled(action);
		// The trigger time is converted in the system default zone, which follows any
		// TimeZone.setDefault made earlier in the test.
		return alarm == null ? null : LocalDateTime.ofInstant(new Date(alarm.getTriggerAtMs()).toInstant(), ZoneId.systemDefault());
	}

	/** The notification the receiver shows for the action, as the alarm delivers it. */
	private Notification ring(String action, int id) {
		// The alarm is not fired here: the receiver is called directly with a bare intent, and the
		// notification it posted is then looked up under the given id (0 check, 1 pad change, 3
		// ovulation, 4 pregnancy in these tests).
		new NotificationReceiver().onReceive(context, new Intent(action));
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private static String title(Notification notification) {
		// A missing notification or title makes the test fail with a NullPointerException here.
		return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	private RemindeChangeActivity remindScreen(boolean vip) {
		// as RemindPluginItem opens it
		Intent intent = new Intent().setClassName(context, "com.zenrenex.period.RemindeChangeActivity").putExtra("is_vip", vip);
		// The is_vip extra decides whether turning the reminder on needs a share first, as the
		// first test shows.
		return open(RemindeChangeActivity.class, intent);
	}

	private static View row(Activity screen, int i) {
		// Rows and dividers alternate, so row i is child 2 * i. Row 0 holds the switch, rows 1 to
		// 3 the start, end and interval.
		return ((ViewGroup) screen.findViewById(ViewIds.remind_change_list)).getChildAt(2 * i);
	}

	private static String value(Activity screen, int i) {
		return ((TextView) row(screen, i).findViewById(ViewIds.itemValue)).getText().toString();
	}

	private static void pickTime(Activity screen, int row, int hour, int minute) {
		row(screen, row).performClick();
		// Clicking a time row opens the wheel popup. The wheel index equals the hour or minute, as
		// the 8, 30 to "8:30" check shows.
		View picker = popup(screen);
		((WheelView) picker.findViewById(ViewIds.hour_wheel)).setCurrentItem(hour, false);
		((WheelView) picker.findViewById(ViewIds.minute_wheel)).setCurrentItem(minute, false);
		picker.findViewById(ViewIds.confirm_button).performClick();
	}

	@Test
	public void turningThePadChangeReminderOnNeedsAShareOrVip() throws Exception {
		LocalDataStore.saveCurrentPeriod(context, new Period(date(today), 5, 28, PeriodState.STATE_INIT));
		RemindeChangeActivity screen = remindScreen(false);
		// Defaults before anything is chosen: start 9:00, end 21:00, interval 2:00.
		assertEquals("9:00", value(screen, 1));
		assertEquals("21:00", value(screen, 2));
		assertEquals("2:00", value(screen, 3));
		// no share yet: the switch stays off and the share dialog shows
		((CheckBox) row(screen, 0).findViewById(ViewIds.itemCheckBox)).setChecked(true);
		// Without a share the screen undoes the check, so the box reads false right after being
		// set.
		assertFalse(((CheckBox) row(screen, 0).findViewById(ViewIds.itemCheckBox)).isChecked());
		// Editing a time row is gated too: the switch stays off and the share popup opens. Its
		// third button (index 2) is the SMS choice.
		row(screen, 1).performClick();
		assertFalse(settings().getBoolean("remindChange_enable", false));
		((ViewGroup) popup(screen).findViewById(R.id.button_container)).getChildAt(2).performClick();
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContactActiviy.class.getName(), sms.getComponent().getClassName());
		// the SMS share sent turns the reminder on; it rings in the period's first three days
		shadowOf(screen).receiveResult(sms, Activity.RESULT_OK, new Intent());
		// Returning RESULT_OK from the contact screen counts as the share: the switch is stored
		// on, a toast confirms it and the alarm is scheduled.
		assertTrue(settings().getBoolean("remindChange_enable", false));
		assertEquals(screen.getString(StringIds.remind_change_enabled), ShadowToast.getTextOfLatestToast());
		assertNotNull(alarm("com.zenrenex.period.notification.remind.change"));
		pickTime(screen, 1, 8, 30);
		assertEquals("8:30", value(screen, 1));
		// The start is kept as milliseconds after midnight: (8 * 60 + 30) * 60000 = 30,600,000.
		assertEquals((8 * 60 + 30) * 60000L, settings().getLong("remindChange_start", 0));
		// the interval must fit between start and end
		pickTime(screen, 3, 13, 0);
		// A 13:00 interval is longer than the 8:30 to 21:00 window of 12:30, so it is refused with
		// a toast and the row keeps 2:00.
		assertEquals(screen.getString(StringIds.remindChangeInvalidTime), ShadowToast.getTextOfLatestToast());
		assertEquals("2:00", value(screen, 3));

		// a VIP turns it on without a share
		settings().edit().clear().commit();
		// Preferences were cleared, so this screen starts with the switch off; as a VIP, a click
		// on the end row alone turns it on.
		RemindeChangeActivity vip = remindScreen(true);
		row(vip, 2).performClick();
		assertTrue(settings().getBoolean("remindChange_enable", false));
	}

	@Test
	public void thePeriodCheckAndPadChangeRemindersRingAtTheirTimesAndRepeat() throws Exception {
		// a period begun today whose end is not confirmed yet; hourly pad-change reminders all day
		Period period = new Period(date(today), 5, 28, PeriodState.STATE_INIT);
		LocalDataStore.saveCurrentPeriod(context, period);
		// 86,340,000 ms is 23 h 59 min after midnight; 3,600,000 ms is one hour.
		settings().edit().putBoolean("remindChange_enable", true).putLong("remindChange_start", 0)
				.putLong("remindChange_end", 86340000).putLong("remindChange_interval", 3600000).commit();
		// the boot broadcast reaches the receiver, which schedules them
		assertTrue(context.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED)
				.setPackage(context.getPackageName()), 0).stream()
				.anyMatch(r -> NotificationReceiver.class.getName().equals(r.activityInfo.name)));
		// The query above proves only the manifest registration; the receiver itself is driven by
		// a direct onReceive call.
		new NotificationReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// asked daily at 21:20 from the expected end whether the period has ended
		assertEquals(today.plusDays(5).atTime(21, 20), alarm("com.zenrenex.period.notification"));
		// The next hourly reminder falls on the next full hour: at 14:37 it is 14:00 plus one
		// hour, 15:00.
		assertEquals(LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(1),
				alarm("com.zenrenex.period.notification.remind.change"));
		// Ringing id 0 gives the period check, whose content intent opens the splash screen.
		Notification check = ring("com.zenrenex.period.notification", 0);
		assertEquals(context.getString(R.string.notification_confirm_ended), title(check));
		assertEquals(SplashScreenActivity.class.getName(),
				shadowOf(check.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(context.getString(R.string.notification_remind_change),
				title(ring("com.zenrenex.period.notification.remind.change", 1)));
		// Still set after ringing, so the pad-change reminder repeats.
		assertNotNull(alarm("com.zenrenex.period.notification.remind.change"));

		// the end is confirmed: ovulation reminders from the tenth day before the cycle's last nine,
		// the check in the evening of the next expected start
		Period ended = new Period(date(today.minusDays(9)), 5, 28, PeriodState.STATE_ADJUST_END);
		// Begun 9 days ago with a 28-day cycle and its end confirmed, so no pad-change reminder
		// applies.
		NotificationReceiver.scheduleReminders(context, ended);
		LocalDateTime ovulation = today.atTime(12, 20);
		// The ovulation alarm is today at 12:20 if that is still ahead, otherwise tomorrow at
		// 12:20.
		assertEquals(ovulation.isAfter(LocalDateTime.now()) ? ovulation : ovulation.plusDays(1),
				alarm("com.zenrenex.period.notification.ovulation"));
		// Next expected start: 9 days ago plus 28 days is today plus 19, checked at 21:20.
		assertEquals(today.plusDays(19).atTime(21, 20), alarm("com.zenrenex.period.notification"));
		// The ring passes only an action, so the ended period is put in the local store before it.
		LocalDataStore.saveCurrentPeriod(context, ended);
		assertEquals(context.getString(R.string.notification_ovulation_start_left),
				title(ring("com.zenrenex.period.notification.ovulation", 3)));
	}

	@Test
	public void thePadChangeReminderRingsInsideAnAfternoonWindow() throws Exception {
		// the clock at 17:05 on a period's first day, reminders 8:30-20:00 every 1:30: next at 17:30
		TimeZone zone = TimeZone.getDefault();
		LocalTime utc = LocalTime.now(ZoneOffset.UTC);
		// Minutes between UTC now and 17:05, wrapped into 0..1439. For example, UTC 09:40 gives
		// 1025 - 580 = 445; UTC 20:00 gives -175, wrapped to 1265.
		int minutes = Math.floorMod(17 * 60 + 5 - (utc.getHour() * 60 + utc.getMinute()), 24 * 60);
		// Values above 720 are shifted down by 1440 so the offset lies within -12:00..+12:00 (1265
		// becomes -02:55). Local time then reads 17:05 to the minute.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((minutes > 720 ? minutes - 1440 : minutes) * 60)));
		try {
			// Read after the zone change, so this is the date at the shifted 17:05.
			LocalDate day = LocalDate.now();
			LocalDataStore.saveCurrentPeriod(context, new Period(date(day), 5, 28, PeriodState.STATE_INIT));
			settings().edit().putBoolean("remindChange_enable", true).putLong("remindChange_start", (8 * 60 + 30) * 60000L)
					.putLong("remindChange_end", 20 * 3600000L).putLong("remindChange_interval", 90 * 60000L).commit();
			NotificationReceiver.scheduleReminders(context, LocalDataStore.getCurrentPeriod(context));
			// From 8:30 in 90-minute steps: 10:00, 11:30, 13:00, 14:30, 16:00, 17:30. The first
			// after 17:05 is 17:30.
			assertEquals(day.atTime(17, 30), alarm("com.zenrenex.period.notification.remind.change"));
		} finally {
			// Restored even on failure, since dates and alarm times in later tests use the default
			// zone.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aPregnancyHasOnlyTheWeeklyReminder() throws Exception {
		LocalDataStore.saveCurrentPeriod(context, new Period(date(today), 5, 28, PeriodState.STATE_ADJUST_END));
		OtherSettings.load(context).setPregnancy(0).save(context);
		NotificationReceiver.scheduleReminders(context, LocalDataStore.getCurrentPeriod(context));
		// Exactly one alarm: neither the period check nor any other reminder is scheduled.
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
		assertEquals(today.plusDays(7).atTime(12, 25), alarm("com.zenrenex.period.notification.pregnancy"));
		assertEquals(context.getString(R.string.notification_pregnancy_reminder),
				title(ring("com.zenrenex.period.notification.pregnancy", 4)));
		// After ringing, the reminder is set again for the same moment, a week from today at
		// 12:25.
		assertEquals(today.plusDays(7).atTime(12, 25), alarm("com.zenrenex.period.notification.pregnancy"));
	}

	@Test
	public void theWidgetDrawsTheCycleOpensTheAppAndRefreshesDaily() throws Exception {
		signUp();
		// The upload creates the account's period; the fetch records its cycle data and period as
		// lastArgs[0] and lastArgs[1], which are saved locally next.
		run(new UploadPeriodTask(context, new Period(date(today), 5, 28, PeriodState.STATE_INIT), record(PeriodUploadListener.class)));
		run(new CurrentPeriodTask(context, record(CurrentPeriodCallback.class)));
		LocalDataStore.saveCurrentPeriod(context, (Period) lastArgs[1]);
		LocalDataStore.savePeriodCycleData(context, (PeriodCycleData) lastArgs[0]);

		// Creating the widget makes the provider draw into the period_widget layout for this id.
		int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(PeriodWidget.class, LayoutIds.period_widget);
		ImageView clock = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id).findViewById(ViewIds.widget_clock);
		assertTrue(((BitmapDrawable) clock.getDrawable()).getBitmap().getWidth() > 0);
		// The click starts the splash screen from the application, so the started activity is read
		// from the application's shadow.
		clock.performClick();
		assertEquals(SplashScreenActivity.class.getName(),
				shadowOf((android.app.Application) context).getNextStartedActivity().getComponent().getClassName());
		// A refresh alarm for the next midnight, compared to the minute.
		assertEquals(today.plusDays(1).atStartOfDay(), alarm("com.zenrenex.period.widget_date").truncatedTo(ChronoUnit.MINUTES));

		// at midnight the widget fetches the current period (begun a day earlier on another device)
		backend.store.accounts.values().iterator().next().periods.firstEntry().getValue().start = today.minusDays(1);
		// The back end's period now starts yesterday. Firing the midnight alarm makes the widget
		// fetch it, and idling runs the work posted back on the main looper.
		shadowOf(alarms()).fireAlarm(scheduled("com.zenrenex.period.widget_date"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(date(today.minusDays(1)), LocalDataStore.getCurrentPeriod(context).getCycleStartDate());
		// After refreshing, the widget re-arms for the next midnight and the period-check alarm is
		// scheduled again.
		assertEquals(today.plusDays(1).atStartOfDay(), alarm("com.zenrenex.period.widget_date").truncatedTo(ChronoUnit.MINUTES));
		assertNotNull(alarm("com.zenrenex.period.notification"));
	}
}

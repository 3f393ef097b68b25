/*
 * Receives alarm and boot broadcasts, rebuilds every reminder alarm from the stored current
 * period, and then posts the notification that matches the broadcast action. onReceive first calls
 * scheduleReminders, which uses OtherSettings to choose between pregnancy mode and cycle mode and
 * hands off to the schedule* helpers. Those helpers work out the next trigger time with Calendar
 * arithmetic and register it with AlarmManager. Each alarm's PendingIntent is built by a
 * create*Intent helper from its action alone, so a later set or cancel with the same action
 * replaces or removes the earlier alarm. Each kind of notification uses its own fixed id, so a new
 * one replaces the previous one of that kind.
 */
package com.zenrenex.period;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.PeriodState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationReceiver extends BroadcastReceiver {

	/**
	 * Does nothing when no current period is stored. Otherwise the alarms are rebuilt before any
	 * notification is posted, because am.set alarms fire only once and each firing must arm the
	 * next one.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (LocalDataStore.hasCurrentPeriod(context)) {
			Period p = LocalDataStore.getCurrentPeriod(context);

			scheduleReminders(context, p);

			if (action.equals("com.zenrenex.period.notification")) {
				// Sets how many days past the expected cycle end the title switches from a time
				// reminder to a state check. Regularity 0 gives 9, 1 gives 18, and 2 or any other
				// value gives 35, matching the cutoff used in scheduleReminders.
				int skipDays = 35;
				switch (OtherSettings.load(context).getRegularity()) {
				case 0:
					skipDays = 9;
					break;
				case 1:
					skipDays = 18;
					break;
				case 2:
					skipDays = 35;
					break;
				default:
					break;
				}

				// Builds the cutoff. For example, an expected cycle end on the 1st with regularity
				// 1 gives the 19th at 14:00, keeping the minutes from the stored date.
				Calendar c35 = Calendar.getInstance();
				c35.setTime(p.getExpectCycleEndDate());
				c35.add(Calendar.DAY_OF_MONTH, skipDays);
				c35.set(Calendar.HOUR_OF_DAY, 14);
				String title = null;
				// Outside INIT and EXTEND_END, the title reminds of the time before the cutoff and
				// asks to confirm the state after it. In those two states it asks to confirm that
				// the period ended.
				if (p.getState() != PeriodState.STATE_INIT
						&& p.getState() != PeriodState.STATE_EXTEND_END) {
					if (System.currentTimeMillis() < c35.getTimeInMillis()) {
						title = context.getResources().getString(
								R.string.notification_remind_time);
					} else {
						title = context.getResources().getString(
								R.string.notification_confirm_state);
					}
				} else {
					title = context.getResources().getString(
							R.string.notification_confirm_ended);
				}
				String info = context.getResources().getString(
						R.string.notification_info);

				// 1. 创建一个通知管理器类
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// 2. 构建Notifier类
				Notification notifier = new Notification(DrawableIds.ticker_icon, title,
						System.currentTimeMillis());
				// Lights, sound and vibration all use the system defaults, and auto-cancel removes
				// the notification once it is tapped.
				notifier.defaults = Notification.DEFAULT_LIGHTS;
				notifier.defaults |= Notification.DEFAULT_SOUND;
				notifier.defaults |= Notification.DEFAULT_VIBRATE;
				notifier.flags = Notification.FLAG_AUTO_CANCEL;

				// Tapping opens the app's launcher activity with flags that bring an existing task
				// forward rather than starting a fresh stack.
				Intent intent2 = getLaunchIntent(context);
				intent2.addCategory(Intent.CATEGORY_LAUNCHER);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// 指定Notifier对象持有的PendingIntent
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0, intent2, 0);
				// 给Notifier对象设置标题、内容概要、通知时弹出的PendingIntent
				notifier.setLatestEventInfo(context, title, info, contentIntent);
				// Replaces the icon given to the constructor, so the posted notification shows
				// notification_icon.
				notifier.icon = DrawableIds.notification_icon;
				// 3. 通过通知管理器来发起通知
				int id = 0;
				// Id 0 belongs only to this kind of reminder, so a repeat replaces the previous
				// one instead of stacking.
				manager.notify(id, notifier);
			} else if (action.equals("com.zenrenex.period.notification.remind.change")) {
				String title = context.getResources().getString(
						R.string.notification_remind_change);
				String info = context.getResources().getString(
						R.string.notification_info);
				// 1. 创建一个通知管理器类
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Notification notifier = new Notification(DrawableIds.ticker_icon,
						title, System.currentTimeMillis());
				notifier.defaults = Notification.DEFAULT_LIGHTS;
				// Clears the default-sound bit so that the app's own sound, set just below, plays
				// instead of the system sound.
				notifier.defaults &= ~Notification.DEFAULT_SOUND;
				notifier.defaults |= Notification.DEFAULT_VIBRATE;
				notifier.flags = Notification.FLAG_AUTO_CANCEL;

				// 使用应用自带的提示音
				notifier.sound = Uri.parse("android.resource://"
						+ context.getPackageName() + "/"
						+ DrawableIds.remind_change_sound);

				Intent intent2 = getLaunchIntent(context);
				intent2.addCategory(Intent.CATEGORY_LAUNCHER);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// 指定Notifier对象持有的PendingIntent
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0, intent2, 0);
				// 给Notifier对象设置标题、内容概要、通知时弹出的PendingIntent
				notifier.setLatestEventInfo(context, title, info,
						contentIntent);
				notifier.icon = DrawableIds.notification_icon;
				// 3. 通过通知管理器来发起通知
				int id = 1;
				// Id 1 keeps change reminders apart from the other kinds of notification.
				manager.notify(id, notifier);
			} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				// 提醒已在上面重新设置
			} else if (action.equals("com.zenrenex.period.notification.ovulation")) {
				// Rebuilds the same window as scheduleOvulationAlarm, at noon. The latest day is
				// the cycle end minus 9 days, the earliest is 10 days before that, and the
				// earliest is clipped to the period's last day.
				Calendar lastDay = Calendar.getInstance();
				lastDay.setTime(p.getPeriodEndDate());
				lastDay.set(Calendar.HOUR_OF_DAY, 12);

				Date cycleEnd = p.getCycleEndDate();

				Calendar latestPhaseTime = Calendar.getInstance();
				latestPhaseTime.setTime(cycleEnd);
				latestPhaseTime.set(Calendar.HOUR_OF_DAY, 12);
				latestPhaseTime.add(Calendar.DAY_OF_MONTH, -9);

				Calendar earliestPhaseTime = Calendar.getInstance();
				earliestPhaseTime.setTime(latestPhaseTime.getTime());
				earliestPhaseTime.add(Calendar.DAY_OF_MONTH, -10);
				int maxDays = 3;

				// Worked example: a cycle end on day 28 gives latest day 19 and earliest day 9.
				// With the period ending on day 5, the earliest stays at day 9, remindDays is 10,
				// and count is capped at 3.
				if (latestPhaseTime.compareTo(lastDay) >= 0) {
					if (earliestPhaseTime.compareTo(lastDay) < 0) {
						earliestPhaseTime.setTime(lastDay.getTime());
					}
					// Counts whole days between the two times, truncated by integer division. When
					// the earliest day was clipped to equal the latest, this gives 0 and nothing
					// is posted.
					int remindDays = (int) ((latestPhaseTime
							.getTimeInMillis() - earliestPhaseTime
							.getTimeInMillis()) / (1000 * 3600 * 24));

					if (remindDays > 0) {
						Calendar today = Calendar.getInstance();
						int year = today.get(Calendar.YEAR);
						int month = today.get(Calendar.MONTH);
						int day = today.get(Calendar.DAY_OF_MONTH);

						int count = 0;
						if (remindDays > maxDays) {
							count = maxDays;
						} else {
							count = remindDays;
						}
						String title = "";
						int i;
						// Moves the earliest day forward one day at a time, for up to count days.
						// When today matches step i, the title for that step is chosen and the
						// loop exits with i below count. With remindDays 10, the second day's
						// title gets 8 and the third day's gets 7.
						for (i = 0; i < count; i++) {
							int year2 = earliestPhaseTime
									.get(Calendar.YEAR);
							int month2 = earliestPhaseTime
									.get(Calendar.MONTH);
							int day2 = earliestPhaseTime
									.get(Calendar.DAY_OF_MONTH);
							if (year2 == year && month2 == month
									&& day2 == day) {
								switch (i) {
								case 0:
									title = context.getResources()
											.getString(
													R.string.notification_ovulation_start_left);
									break;
								case 1:
									title = context
											.getResources()
											.getString(
													R.string.notification_ovulation_remind_left,
													(remindDays - 2));
									break;
								case 2:
									title = context
											.getResources()
											.getString(
													R.string.notification_ovulation_remind_left,
													(remindDays - 3));
									break;
								}
								break;
							} else {
								earliestPhaseTime.add(Calendar.DAY_OF_MONTH,
										1);
							}
						}
						// When no early day matched, the only other day that posts is the latest
						// day itself. Every other day returns without a notification.
						if (i < count) {
							// 今天是提醒日之一，标题已设置
						} else {
							int year2 = latestPhaseTime
									.get(Calendar.YEAR);
							int month2 = latestPhaseTime
									.get(Calendar.MONTH);
							int day2 = latestPhaseTime
									.get(Calendar.DAY_OF_MONTH);
							if (year2 == year && month2 == month
									&& day2 == day) {
								title = context
										.getResources()
										.getString(R.string.notification_ovulation_start);
							} else {
								return;
							}
						}

						String info = context.getResources().getString(
								R.string.notification_info);

						// 1. 创建一个通知管理器类
						NotificationManager manager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						// 2. 构建Notifier类
						Notification notifier = new Notification(
								DrawableIds.ticker_icon, title, System.currentTimeMillis());
						notifier.defaults = Notification.DEFAULT_LIGHTS;
						notifier.defaults |= Notification.DEFAULT_SOUND;
						notifier.defaults |= Notification.DEFAULT_VIBRATE;
						notifier.flags = Notification.FLAG_AUTO_CANCEL;

						Intent intent2 = getLaunchIntent(context);
						intent2.addCategory(Intent.CATEGORY_LAUNCHER);
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						// 指定Notifier对象持有的PendingIntent
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, intent2, 0);
						// 给Notifier对象设置标题、内容概要、通知时弹出的PendingIntent
						notifier.setLatestEventInfo(context, title, info,
								contentIntent);
						notifier.icon = DrawableIds.notification_icon;
						// 3. 通过通知管理器来发起通知
						int id = 3;
						// Id 3 is used only for ovulation notifications.
						manager.notify(id, notifier);
					}
				}
			} else if (action.equals("com.zenrenex.period.notification.pregnancy")) {
				// The text is fixed; the weekly timing comes from schedulePregnancyAlarm.
				String title = context.getResources().getString(
						R.string.notification_pregnancy_reminder);
				String info = context.getResources().getString(
						R.string.notification_info);

				// 1. 创建一个通知管理器类
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// 2. 构建Notifier类
				Notification notifier = new Notification(DrawableIds.ticker_icon, title,
						System.currentTimeMillis());
				notifier.defaults = Notification.DEFAULT_LIGHTS;
				notifier.defaults |= Notification.DEFAULT_SOUND;
				notifier.defaults |= Notification.DEFAULT_VIBRATE;
				notifier.flags = Notification.FLAG_AUTO_CANCEL;

				Intent intent2 = getLaunchIntent(context);
				intent2.addCategory(Intent.CATEGORY_LAUNCHER);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// 指定Notifier对象持有的PendingIntent
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0, intent2, 0);
				// 给Notifier对象设置标题、内容概要、通知时弹出的PendingIntent
				notifier.setLatestEventInfo(context, title, info, contentIntent);
				notifier.icon = DrawableIds.notification_icon;
				// 3. 通过通知管理器来发起通知
				int id = 4;
				// Id 4 is used only for pregnancy notifications.
				manager.notify(id, notifier);
			}
		}
	}

	/**
	 * Returns the package's own launch intent, which every notification here uses as its tap
	 * target.
	 */
	private static Intent getLaunchIntent(Context context) {
		return context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
	}

	/**
	 * Acts only while enabled and while now falls between the cycle start and midnight three days
	 * after that start day. It then sets one alarm at the next slot of the daily window, where
	 * start, end and interval are milliseconds after midnight and read from the "setting"
	 * preferences. When disabled, it cancels any pending alarm of this kind.
	 */
	private static void scheduleRemindChangeAlarm(Context context, Period p) {
		SharedPreferences pref = context.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);

		boolean enableRemindChange = pref.getBoolean(
				"remindChange_enable", false);
		// 默认 9:00 - 21:00，每 2 小时提醒一次
		long start = pref.getLong("remindChange_start", 32400000L);
		long end = pref.getLong("remindChange_end", 75600000L);
		long interval = pref.getLong("remindChange_interval", 7200000L);

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (enableRemindChange) {
			// Midnight of the cycle start day plus three days. For example, a start at 10:00 on
			// the 1st gives 00:00 on the 4th.
			Calendar threeAfterStart = Calendar.getInstance();
			threeAfterStart.setTime(p.getCycleStartDate());

			threeAfterStart.clear(Calendar.MILLISECOND);
			threeAfterStart.clear(Calendar.SECOND);
			threeAfterStart.clear(Calendar.MINUTE);
			threeAfterStart.clear(Calendar.HOUR);
			threeAfterStart.set(Calendar.HOUR_OF_DAY, 0);
			threeAfterStart.add(Calendar.DAY_OF_MONTH, 3);

			if (System.currentTimeMillis() >= p.getCycleStartDate().getTime()
					&& System.currentTimeMillis() < threeAfterStart
							.getTimeInMillis()) {
				Calendar dayStart = Calendar.getInstance();
				dayStart.clear();
				dayStart.setTimeInMillis(System.currentTimeMillis());
				dayStart.clear(Calendar.MILLISECOND);
				dayStart.clear(Calendar.SECOND);
				dayStart.clear(Calendar.MINUTE);
				dayStart.clear(Calendar.HOUR);
				dayStart.set(Calendar.HOUR_OF_DAY, 0);

				Calendar endCalendar = Calendar.getInstance();
				endCalendar.setTimeInMillis(dayStart.getTimeInMillis());
				endCalendar.add(Calendar.MILLISECOND, (int) end);

				Calendar tmrStart = Calendar.getInstance();
				tmrStart.setTimeInMillis(dayStart.getTimeInMillis());
				tmrStart.add(Calendar.DAY_OF_MONTH, 1);
				tmrStart.add(Calendar.MILLISECOND, (int) start);

				Calendar alarmCalendar = Calendar.getInstance();
				alarmCalendar.setTimeInMillis(System.currentTimeMillis());
				alarmCalendar.clear(Calendar.MILLISECOND);
				alarmCalendar.clear(Calendar.SECOND);
				alarmCalendar.clear(Calendar.MINUTE);
				alarmCalendar.clear(Calendar.HOUR);
				alarmCalendar.set(Calendar.HOUR_OF_DAY, 0);
				alarmCalendar.add(Calendar.MILLISECOND, (int) start);

				// Steps slot by slot until one lies after now, jumping to tomorrow's start
				// whenever a slot passes today's end. With the defaults at 16:30, the slots run 9,
				// 11, 13, 15, 17 and the alarm is at 17:00. At 21:30, the 21:00 slot moves to
				// 23:00, which is past the end, so the alarm is tomorrow at 9:00.
				while (System.currentTimeMillis() >= alarmCalendar
						.getTimeInMillis()) {
					alarmCalendar.add(Calendar.MILLISECOND, (int) interval);
					if (alarmCalendar.after(endCalendar)) {
						alarmCalendar.setTimeInMillis(tmrStart
								.getTimeInMillis());
					}
				}

				// A slot on or after the end of the three-day span is dropped, so no change
				// reminder is set beyond it.
				if (alarmCalendar.before(threeAfterStart)) {
					am.set(AlarmManager.RTC_WAKEUP,
							alarmCalendar.getTimeInMillis(),
							createRemindChangeIntent(context));
				}
			}
		} else {
			am.cancel(createRemindChangeIntent(context));
		}
	}

	/**
	 * Uses the same window as onReceive, but at 12:20. It sets one alarm on the first window day
	 * still ahead among the first three days; if none is ahead, it uses the latest day, provided
	 * that day is still ahead. Nothing is set in INIT or EXTEND_END, or when the window ends on or
	 * before the period's last day.
	 */
	private static void scheduleOvulationAlarm(Context context, Period p) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Calendar lastDay = Calendar.getInstance();
		lastDay.setTime(p.getPeriodEndDate());
		lastDay.set(Calendar.HOUR_OF_DAY, 12);
		lastDay.set(Calendar.MINUTE, 20);

		Date cycleEnd = p.getCycleEndDate();

		Calendar latestPhaseTime = Calendar.getInstance();
		latestPhaseTime.setTime(cycleEnd);
		latestPhaseTime.set(Calendar.HOUR_OF_DAY, 12);
		latestPhaseTime.set(Calendar.MINUTE, 20);
		latestPhaseTime.add(Calendar.DAY_OF_MONTH, -9);

		Calendar earliestPhaseTime = Calendar.getInstance();
		earliestPhaseTime.setTime(latestPhaseTime.getTime());
		earliestPhaseTime.add(Calendar.DAY_OF_MONTH, -10);
		int maxDays = 3;

		if (p.getState() == PeriodState.STATE_INIT
				|| p.getState() == PeriodState.STATE_EXTEND_END) {

		} else if (latestPhaseTime.compareTo(lastDay) <= 0) {
			// latest <= last
		} else {
			if (earliestPhaseTime.compareTo(lastDay) < 0) {
				earliestPhaseTime.setTime(lastDay.getTime());
			}
			int remindDays = (int) ((latestPhaseTime.getTimeInMillis() - earliestPhaseTime
					.getTimeInMillis()) / (1000 * 3600 * 24));

			if (remindDays > 0) {
				Calendar alarmCalendar = Calendar.getInstance();
				alarmCalendar.setTime(earliestPhaseTime.getTime());

				int count = 0;
				if (remindDays > maxDays) {
					count = maxDays;
				} else {
					count = remindDays;
				}
				int i = 0;
				// Skips each window day whose 12:20 has already passed. With a window of days 9 to
				// 19 and now at 15:00 on day 10, days 9 and 10 are skipped and the alarm goes to
				// day 11. On day 12 all three are skipped, so the alarm goes to day 19.
				for (i = 0; i < count; i++) {
					if (System.currentTimeMillis() < alarmCalendar
							.getTimeInMillis()
							|| alarmCalendar.getTimeInMillis() >= latestPhaseTime
									.getTimeInMillis()) {
						break;
					}
					alarmCalendar.add(Calendar.DAY_OF_MONTH, 1);
				}

				if (i < count && System.currentTimeMillis() < alarmCalendar
						.getTimeInMillis()
						&& alarmCalendar.getTimeInMillis() < latestPhaseTime
								.getTimeInMillis()) {
					am.set(AlarmManager.RTC_WAKEUP,
							alarmCalendar.getTimeInMillis(),
							createOvulationIntent(context));
				} else if (System.currentTimeMillis() < latestPhaseTime
						.getTimeInMillis()) {
					am.set(AlarmManager.RTC_WAKEUP,
							latestPhaseTime.getTimeInMillis(),
							createOvulationIntent(context));
				}

			}
		}
	}

	/**
	 * Uses request code 0 and a single action, so every call rebuilds a matching PendingIntent.
	 * Setting the alarm again replaces the old one, and cancel finds it.
	 */
	private static PendingIntent createOvulationIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.zenrenex.period.notification.ovulation");
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * First broadcasts the update action. When getPregnancy() returns 0, it clears the cycle
	 * alarms and sets only the weekly pregnancy alarm. Otherwise it cancels the pregnancy alarm
	 * and sets the check, evening or afternoon alarm, followed by the change and ovulation alarms.
	 */
	public static void scheduleReminders(Context context, Period p) {
		context.sendBroadcast(new Intent("com.zenrenex.period.updateperiod"));
		int skipDays = 35;
		// 晚间提醒的间隔天数
		int eveningStep = 1;
		OtherSettings osettings = OtherSettings.load(context);
		if (osettings.getPregnancy() == 0) {
			cancelAllAlarms(context);
			schedulePregnancyAlarm(context);
		} else {
			cancelPregnancyAlarm(context);

			// In INIT or EXTEND_END, the daily 21:20 checks stop four days after the expected
			// period end. An expected end on the 5th stops after 21:20 on the 9th.
			if (p.getState() == PeriodState.STATE_INIT
					|| p.getState() == PeriodState.STATE_EXTEND_END) {
				Calendar c = Calendar.getInstance();
				c.setTime(p.getExpectPeriodEndDate());
				c.add(Calendar.DAY_OF_MONTH, 4);
				c.set(Calendar.HOUR_OF_DAY, 21);
				c.set(Calendar.MINUTE, 20);

				if (System.currentTimeMillis() < c.getTimeInMillis()) {
					scheduleDailyCheckAlarm(context, p);
				}
			} else {
				// Regularity sets the cutoff after the expected cycle end: 0 gives 9 days, 1 gives
				// 18, and anything else 35. It also sets the evening step: every day for 0 and 1,
				// every 2 days for 2, and every 3 days otherwise.
				switch (osettings.getRegularity()) {
				case 0:
					skipDays = 9;
					break;
				case 1:
					skipDays = 18;
					break;
				case 2:
					eveningStep = 2;
					break;
				default:
					eveningStep = 3;
					break;
				}

				Calendar c = Calendar.getInstance();
				c.setTime(p.getExpectCycleEndDate());
				c.add(Calendar.DAY_OF_MONTH, skipDays);
				c.set(Calendar.HOUR_OF_DAY, 14);

				// Before the cutoff, evening reminders run every eveningStep days. After it,
				// afternoon reminders run every 10 days counted from the cutoff.
				if (System.currentTimeMillis() < c.getTimeInMillis()) {
					scheduleEveningAlarm(context, p, eveningStep);
				} else {
					scheduleAfternoonAlarm(context, p, skipDays);
				}
			}
			// Both run on every non-pregnancy path, including INIT and EXTEND_END, where
			// scheduleOvulationAlarm sets nothing.
			scheduleRemindChangeAlarm(context, p);
			scheduleOvulationAlarm(context, p);
		}
	}

	/**
	 * The caller passes the evening step as skipDays. This finds the first 21:20 after now,
	 * stepping from the expected cycle end. With an end on the 10th, a step of 2 and now at 22:00
	 * on the 13th, the steps run 10, 12, 14 and the alarm is on the 14th.
	 */
	private static void scheduleEveningAlarm(Context context, Period p,
			int skipDays) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = createNotificationIntent(context);

		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTime(p.getExpectCycleEndDate());
		c.set(Calendar.HOUR_OF_DAY, 21);
		c.set(Calendar.MINUTE, 20);
		while (System.currentTimeMillis() >= c.getTimeInMillis()) {
			c.add(Calendar.DAY_OF_MONTH, skipDays);
		}
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
	}

	/**
	 * Finds the first 14:00 after now, starting skipDays after the expected cycle end and stepping
	 * 10 days at a time.
	 */
	private static void scheduleAfternoonAlarm(Context context, Period p,
			int skipDays) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = createNotificationIntent(context);

		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTime(p.getExpectCycleEndDate());
		c.add(Calendar.DAY_OF_MONTH, skipDays);
		c.set(Calendar.HOUR_OF_DAY, 14);
		while (System.currentTimeMillis() >= c.getTimeInMillis()) {
			c.add(Calendar.DAY_OF_MONTH, 10);
		}
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
	}

	/**
	 * On first use, stores today as pregnancy_date, so later calls keep the same base. The alarm
	 * goes to the first 12:25 after now that falls a whole number of weeks after that date, at
	 * least one week.
	 */
	private static void schedulePregnancyAlarm(Context context) {
		try {
			SharedPreferences pref = context.getSharedPreferences(
					"setting", Context.MODE_PRIVATE);
			String strDate = pref.getString("pregnancy_date", null);
			Date date = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (strDate == null) {
				// Formatting and then parsing cuts the current time down to local midnight, so the
				// base is the start of today.
				strDate = sdf.format(new Date());
				date = sdf.parse(strDate);
				pref.edit().putString("pregnancy_date", strDate)
						.commit();
			} else {
				date = sdf.parse(strDate);
			}
			Calendar c = Calendar.getInstance();
			c.clear();
			c.setTime(date);
			c.add(Calendar.DAY_OF_MONTH, 7);
			c.set(Calendar.HOUR_OF_DAY, 12);
			c.set(Calendar.MINUTE, 25);
			while (System.currentTimeMillis() >= c.getTimeInMillis()) {
				c.add(Calendar.DAY_OF_MONTH, 7);
			}
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			PendingIntent sender = createPregnancyIntent(context);
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
		} catch (ParseException e) {
			// When the stored date cannot be parsed, no pregnancy alarm is set.
			e.printStackTrace();
		}
	}

	/**
	 * Finds the first 21:20 after now, counting one day at a time from the expected period end.
	 */
	private static void scheduleDailyCheckAlarm(Context context, Period p) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = createNotificationIntent(context);

		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTime(p.getExpectPeriodEndDate());
		c.set(Calendar.HOUR_OF_DAY, 21);
		c.set(Calendar.MINUTE, 20);
		while (System.currentTimeMillis() >= c.getTimeInMillis()) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
	}

	/**
	 * Cancels the three cycle alarms only; the pregnancy alarm is cancelled through
	 * cancelPregnancyAlarm.
	 */
	public static void cancelAllAlarms(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(createNotificationIntent(context));
		am.cancel(createOvulationIntent(context));
		am.cancel(createRemindChangeIntent(context));
	}

	/**
	 * The check, evening and afternoon alarms all share this intent, so scheduling any one of them
	 * replaces whichever was pending.
	 */
	private static PendingIntent createNotificationIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.zenrenex.period.notification");
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static PendingIntent createRemindChangeIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.zenrenex.period.notification.remind.change");
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static PendingIntent createPregnancyIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.zenrenex.period.notification.pregnancy");
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Works from any caller, because cancel matches a freshly built PendingIntent with the same
	 * action.
	 */
	public static void cancelPregnancyAlarm(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(createPregnancyIntent(context));
	}
}

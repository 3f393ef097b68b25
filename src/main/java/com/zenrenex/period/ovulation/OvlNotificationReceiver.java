/*
 * Keeps four daily ovulation reminders (temperature, neck, hormone, saliva) in step with settings.
 * rescheduleReminders cancels all of them when the pregnancy setting is 0. Otherwise it arms or
 * cancels each one from its switch in the "ovl" preferences. Each alarm is one-shot and fires a
 * broadcast whose action names the reminder. onReceive posts the matching notification and calls
 * rescheduleReminders again, which sets the next occurrence and skips period days and times
 * already past.
 */
package com.zenrenex.period.ovulation;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;

import java.util.Calendar;

public class OvlNotificationReceiver
  extends BroadcastReceiver
{
  public static void rescheduleReminders(Context context)
  {
    // A pregnancy value of 0 turns every reminder off, whatever the individual switches say.
    if (OtherSettings.load(context).getPregnancy() == 0)
    {
      cancelReminder(context, "com.zenrenex.period.ovl.remind.tem");
      cancelReminder(context, "com.zenrenex.period.ovl.remind.neck");
      cancelReminder(context, "com.zenrenex.period.ovl.remind.hormone");
      cancelReminder(context, "com.zenrenex.period.ovl.remind.saliva");
    }
    else
    {
      // Each switch defaults to off. An enabled reminder with no stored time uses "08:00".
      SharedPreferences preferences = context.getSharedPreferences("ovl", Context.MODE_PRIVATE);
      if (preferences.getBoolean("temRemind", false)) {
        scheduleReminder(context, "com.zenrenex.period.ovl.remind.tem", preferences.getString("temRemindTime", "08:00"));
      } else {
        cancelReminder(context, "com.zenrenex.period.ovl.remind.tem");
      }
      if (preferences.getBoolean("neckRemind", false)) {
        scheduleReminder(context, "com.zenrenex.period.ovl.remind.neck", preferences.getString("neckRemindTime", "08:00"));
      } else {
        cancelReminder(context, "com.zenrenex.period.ovl.remind.neck");
      }
      if (preferences.getBoolean("hormoneRemind", false)) {
        scheduleReminder(context, "com.zenrenex.period.ovl.remind.hormone", preferences.getString("hormoneRemindTime", "08:00"));
      } else {
        cancelReminder(context, "com.zenrenex.period.ovl.remind.hormone");
      }
      if (preferences.getBoolean("salivaRemind", false)) {
        scheduleReminder(context, "com.zenrenex.period.ovl.remind.saliva", preferences.getString("salivaRemindTime", "08:00"));
      } else {
        cancelReminder(context, "com.zenrenex.period.ovl.remind.saliva");
      }
    }
  }
  
  public static void cancelReminder(Context context, String action)
  {
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    // The PendingIntent is rebuilt from the same action, so it matches the alarm that
    // scheduleReminder set for that action.
    alarmManager.cancel(reminderIntent(context, action));
  }
  
  /**
   * Each reminder posts under its own fixed id (4 to 7), so a repeat replaces the earlier
   * notification of that kind instead of stacking.
   */
  private static void showNotification(Context context, String title, int notificationId)
  {
    String text = context.getResources().getString(StringIds.remindNotificationText);
    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = new Notification(DrawableIds.notificationIcon, title, System.currentTimeMillis());
    // A tap removes the notification.
    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    // Tapping the notification opens the app's launcher activity and brings an existing task
    // forward rather than adding a copy.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    intent.addCategory("android.intent.category.LAUNCHER");
    // NEW_TASK is required to start an activity from a receiver's context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    // Request code 0 with FLAG_UPDATE_CURRENT makes all four notifications share one
    // PendingIntent. They all launch the same intent.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    notification.setLatestEventInfo(context, title, text, pendingIntent);
    // The small icon is set after setLatestEventInfo, so it differs from the icon given to the
    // constructor.
    notification.icon = DrawableIds.notificationSmallIcon;
    notificationManager.notify(notificationId, notification);
  }
  
  private static void scheduleReminder(Context context, String action, String time)
  {
    Period period = LocalDataStore.getCurrentPeriod(context);
    // With no current period, nothing is scheduled for this action.
    if (period != null)
    {
      Calendar calendar = Calendar.getInstance();
      calendar.clear();
      calendar.setTimeInMillis(System.currentTimeMillis());
      // Only today's date remains before the hour and minute are set.
      calendar.clear(Calendar.MILLISECOND);
      calendar.clear(Calendar.SECOND);
      calendar.clear(Calendar.MINUTE);
      calendar.clear(Calendar.HOUR);
      calendar.clear(Calendar.HOUR_OF_DAY);
      // Time is stored as "HH:mm"
      int hour = Integer.valueOf(time.substring(0, 2)).intValue();
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      int minute = Integer.valueOf(time.substring(3, 5)).intValue();
      calendar.set(Calendar.MINUTE, minute);
      // Move to the next day that is not a period day and not already past
      while ((Period.typeOf(calendar.getTime(), period) == Period.Type.Period) || (System.currentTimeMillis() >= calendar.getTimeInMillis()))
      {
        // For example, at 09:00 with a reminder at 08:00, today has passed, so tomorrow is tried.
        // If tomorrow is a period day, the day after is tried.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
      }
      AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
      // The alarm is one-shot, and onReceive re-arms it.
      alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), reminderIntent(context, action));
    }
  }
  
  private static PendingIntent reminderIntent(Context context, String action)
  {
    Intent intent = new Intent(action);
    // The PendingIntent is identified by its action with request code 0. Scheduling the same
    // action again therefore replaces the earlier alarm, and cancelling finds it.
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Unknown actions post nothing but still lead to a reschedule.
    String action = intent.getAction();
    if (action.equals("com.zenrenex.period.ovl.remind.tem")) {
      showNotification(context, context.getString(StringIds.temRemindTitle), 4);
    } else if (action.equals("com.zenrenex.period.ovl.remind.neck")) {
      showNotification(context, context.getString(StringIds.neckRemindTitle), 5);
    } else if (action.equals("com.zenrenex.period.ovl.remind.hormone")) {
      showNotification(context, context.getString(StringIds.hormoneRemindTitle), 6);
    } else if (action.equals("com.zenrenex.period.ovl.remind.saliva")) {
      showNotification(context, context.getString(StringIds.salivaRemindTitle), 7);
    }
    // The current time is now at or past today's slot, so the loop in scheduleReminder puts the
    // next alarm on a later day.
    rescheduleReminders(context);
  }
}

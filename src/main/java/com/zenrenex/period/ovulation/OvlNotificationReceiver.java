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

/**
 * Each alarm fires once. onReceive shows the matching notification, then re-arms every reminder
 * for its next allowed day.
 */
public class OvlNotificationReceiver
  extends BroadcastReceiver
{
  public static void rescheduleReminders(Context paramContext)
  {
    // Pregnancy setting 0 cancels all four reminders. Otherwise each reminder follows its own
    // preference, with 08:00 as the default time.
    if (OtherSettings.load(paramContext).getPregnancy() == 0)
    {
      cancelReminder(paramContext, "com.zenrenex.period.ovl.remind.tem");
      cancelReminder(paramContext, "com.zenrenex.period.ovl.remind.neck");
      cancelReminder(paramContext, "com.zenrenex.period.ovl.remind.hormone");
      cancelReminder(paramContext, "com.zenrenex.period.ovl.remind.saliva");
    }
    else
    {
      SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("ovl", 0);
      if (localSharedPreferences.getBoolean("temRemind", false)) {
        scheduleReminder(paramContext, "com.zenrenex.period.ovl.remind.tem", localSharedPreferences.getString("temRemindTime", "08:00"));
      } else {
        cancelReminder(paramContext, "com.zenrenex.period.ovl.remind.tem");
      }
      if (localSharedPreferences.getBoolean("neckRemind", false)) {
        scheduleReminder(paramContext, "com.zenrenex.period.ovl.remind.neck", localSharedPreferences.getString("neckRemindTime", "08:00"));
      } else {
        cancelReminder(paramContext, "com.zenrenex.period.ovl.remind.neck");
      }
      if (localSharedPreferences.getBoolean("hormoneRemind", false)) {
        scheduleReminder(paramContext, "com.zenrenex.period.ovl.remind.hormone", localSharedPreferences.getString("hormoneRemindTime", "08:00"));
      } else {
        cancelReminder(paramContext, "com.zenrenex.period.ovl.remind.hormone");
      }
      if (localSharedPreferences.getBoolean("salivaRemind", false)) {
        scheduleReminder(paramContext, "com.zenrenex.period.ovl.remind.saliva", localSharedPreferences.getString("salivaRemindTime", "08:00"));
      } else {
        cancelReminder(paramContext, "com.zenrenex.period.ovl.remind.saliva");
      }
    }
  }
  
  public static void cancelReminder(Context paramContext, String paramString)
  {
    // Cancel matches the PendingIntent by action and request code, so reminderIntent must build it
    // exactly as when scheduling.
    AlarmManager localAlarmManager = (AlarmManager)paramContext.getSystemService("alarm");
    PendingIntent localPendingIntent = reminderIntent(paramContext, paramString);
    localAlarmManager.cancel(localPendingIntent);
  }
  
  private static void showNotification(Context paramContext, String paramString, int paramInt)
  {
    String str = paramContext.getResources().getString(StringIds.remindNotificationText);
    NotificationManager localNotificationManager = (NotificationManager)paramContext.getSystemService("notification");
    Notification localNotification = new Notification(DrawableIds.notificationIcon, paramString, System.currentTimeMillis());
    // Defaults 4 | 1 | 2 are lights, sound and vibrate. Flag 16 is FLAG_AUTO_CANCEL, so a tap
    // removes the notification.
    localNotification.defaults = 4;
    localNotification.defaults = (0x1 | localNotification.defaults);
    localNotification.defaults = (0x2 | localNotification.defaults);
    localNotification.flags = 16;
    Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage(paramContext.getPackageName());
    localIntent.addCategory("android.intent.category.LAUNCHER");
    // NEW_TASK | CLEAR_TOP | RESET_TASK_IF_NEEDED. NEW_TASK is required to start an activity from
    // a receiver's context. 134217728 is FLAG_UPDATE_CURRENT.
    localIntent.setFlags(337641472);
    PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, localIntent, 134217728);
    localNotification.setLatestEventInfo(paramContext, paramString, str, localPendingIntent);
    localNotification.icon = DrawableIds.notificationSmallIcon;
    // Ids 4 to 7, one per reminder, so a new notification replaces only the earlier one of the
    // same kind.
    localNotificationManager.notify(paramInt, localNotification);
  }
  
  private static void scheduleReminder(Context paramContext, String paramString1, String paramString2)
  {
    Period localPeriod = LocalDataStore.getCurrentPeriod(paramContext);
    // With no current period nothing is scheduled, and any earlier alarm for this action is left
    // in place.
    if (localPeriod != null)
    {
      Calendar localCalendar = Calendar.getInstance();
      localCalendar.clear();
      localCalendar.setTimeInMillis(System.currentTimeMillis());
      // Fields 14, 13, 12, 10 and 11 are millisecond, second, minute, hour and hour of day. Only
      // today's date remains before the hour and minute are set.
      localCalendar.clear(14);
      localCalendar.clear(13);
      localCalendar.clear(12);
      localCalendar.clear(10);
      localCalendar.clear(11);
      // Time is stored as "HH:mm"
      int i = Integer.valueOf(paramString2.substring(0, 2)).intValue();
      localCalendar.set(11, i);
      int j = Integer.valueOf(paramString2.substring(3, 5)).intValue();
      localCalendar.set(12, j);
      // Move to the next day that is not a period day and not already past
      while ((Period.typeOf(localCalendar.getTime(), localPeriod) == Period.Type.Period) || (System.currentTimeMillis() >= localCalendar.getTimeInMillis()))
      {
        int k = 5;
        int m = 1;
        localCalendar.add(k, m);
      }
      AlarmManager localAlarmManager = (AlarmManager)paramContext.getSystemService("alarm");
      long l = localCalendar.getTimeInMillis();
      PendingIntent localPendingIntent = reminderIntent(paramContext, paramString1);
      // Type 0 is RTC_WAKEUP, a wall-clock time that wakes the device. The alarm is one-shot, and
      // onReceive re-arms it.
      localAlarmManager.set(0, l, localPendingIntent);
    }
  }
  
  private static PendingIntent reminderIntent(Context paramContext, String paramString)
  {
    Intent localIntent = new Intent(paramString);
    // Request code 0 with FLAG_UPDATE_CURRENT. The action differs per reminder, so the four alarms
    // stay separate, and scheduling one again replaces its earlier alarm.
    return PendingIntent.getBroadcast(paramContext, 0, localIntent, 134217728);
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    if (str.equals("com.zenrenex.period.ovl.remind.tem")) {
      showNotification(paramContext, paramContext.getString(StringIds.temRemindTitle), 4);
    } else if (str.equals("com.zenrenex.period.ovl.remind.neck")) {
      showNotification(paramContext, paramContext.getString(StringIds.neckRemindTitle), 5);
    } else if (str.equals("com.zenrenex.period.ovl.remind.hormone")) {
      showNotification(paramContext, paramContext.getString(StringIds.hormoneRemindTitle), 6);
    } else if (str.equals("com.zenrenex.period.ovl.remind.saliva")) {
      showNotification(paramContext, paramContext.getString(StringIds.salivaRemindTitle), 7);
    }
    // Runs for every broadcast, even one whose action matched none above.
    rescheduleReminders(paramContext);
  }
}

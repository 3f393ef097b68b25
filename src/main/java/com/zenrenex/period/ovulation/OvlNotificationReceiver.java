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
      SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("ovl", Context.MODE_PRIVATE);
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
    AlarmManager localAlarmManager = (AlarmManager)paramContext.getSystemService(Context.ALARM_SERVICE);
    localAlarmManager.cancel(reminderIntent(paramContext, paramString));
  }
  
  private static void showNotification(Context paramContext, String paramString, int paramInt)
  {
    String str = paramContext.getResources().getString(StringIds.remindNotificationText);
    NotificationManager localNotificationManager = (NotificationManager)paramContext.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification localNotification = new Notification(DrawableIds.notificationIcon, paramString, System.currentTimeMillis());
    // A tap removes the notification.
    localNotification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
    localNotification.flags = Notification.FLAG_AUTO_CANCEL;
    Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage(paramContext.getPackageName());
    localIntent.addCategory("android.intent.category.LAUNCHER");
    // NEW_TASK is required to start an activity from a receiver's context.
    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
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
      // Only today's date remains before the hour and minute are set.
      localCalendar.clear(Calendar.MILLISECOND);
      localCalendar.clear(Calendar.SECOND);
      localCalendar.clear(Calendar.MINUTE);
      localCalendar.clear(Calendar.HOUR);
      localCalendar.clear(Calendar.HOUR_OF_DAY);
      // Time is stored as "HH:mm"
      int i = Integer.valueOf(paramString2.substring(0, 2)).intValue();
      localCalendar.set(Calendar.HOUR_OF_DAY, i);
      int j = Integer.valueOf(paramString2.substring(3, 5)).intValue();
      localCalendar.set(Calendar.MINUTE, j);
      // Move to the next day that is not a period day and not already past
      while ((Period.typeOf(localCalendar.getTime(), localPeriod) == Period.Type.Period) || (System.currentTimeMillis() >= localCalendar.getTimeInMillis()))
      {
        localCalendar.add(Calendar.DAY_OF_MONTH, 1);
      }
      AlarmManager localAlarmManager = (AlarmManager)paramContext.getSystemService(Context.ALARM_SERVICE);
      // The alarm is one-shot, and onReceive re-arms it.
      localAlarmManager.set(AlarmManager.RTC_WAKEUP, localCalendar.getTimeInMillis(), reminderIntent(paramContext, paramString1));
    }
  }
  
  private static PendingIntent reminderIntent(Context paramContext, String paramString)
  {
    Intent localIntent = new Intent(paramString);
    // Request code 0 with FLAG_UPDATE_CURRENT. The action differs per reminder, so the four alarms
    // stay separate, and scheduling one again replaces its earlier alarm.
    return PendingIntent.getBroadcast(paramContext, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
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

/*
 * A home-screen widget provider that renders the cycle clock into a bitmap for every widget id
 * recorded in the "widget_sp" preferences. onUpdate records new ids, arms a one-shot alarm for the
 * coming midnight and draws from the locally stored cycle data, and onDeleted drops ids. The
 * midnight broadcast fetches fresh period data, falling back to the local store. It saves that
 * data, reschedules reminders, redraws, and arms the next midnight alarm, so the chain renews
 * itself each day. The app can also push new cycle data through sendUserBroadcast, which onReceive
 * checks before redrawing.
 */
package com.zenrenex.period.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.NotificationReceiver;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Period.Type;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.PeriodCycleData.CycleState;
import com.zenrenex.period.net.CurrentPeriodTask;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

public class PeriodWidget extends AppWidgetProvider {

  /**
   * Arms a one-shot RTC alarm for the start of tomorrow that broadcasts the widget_date action;
   * RTC does not wake the device, so a sleeping device gets it on its next wake. The PendingIntent
   * (request code 0, same action) is equal on every call, so a new call replaces a pending alarm
   * rather than adding a second one.
   */
  private static void scheduleDateAlarm(Context context) {
    // 设置时分秒为00:00:00,day+1的时间点设置一个闹钟，在闹钟到达后将重新设置
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent i = new Intent();
    i.setAction("com.zenrenex.period.widget_date");

    PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
        PendingIntent.FLAG_UPDATE_CURRENT);

    // Hour and minute are zeroed on today's date and then one day is added, so 15:42 today becomes
    // 00:00 tomorrow; Calendar.add rolls the month or year over when needed.
    Calendar calendar = Calendar.getInstance();
    // set zero for h and m
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH), 0, 0);
    calendar.add(Calendar.DATE, 1); // day+1
    am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi); // time in msec
  }

  /**
   * Broadcasts the widget_user action that onReceive handles; only the period_status extra is read
   * there.
   */
  public static void sendUserBroadcast(Context context, Period currentPeriod,
      PeriodCycleData status) {
    Intent i = new Intent("com.zenrenex.period.widget_user");
    i.putExtra("currentperiod", currentPeriod);
    i.putExtra("period_status", status);
    context.sendBroadcast(i);
  }

  /**
   * Accepts cycle data only if it has at least four entries, the first four are non-negative, and
   * their sum fits in an int, which updateWidgets needs to size and fill its slot array. The sum
   * is kept in a long so the check itself cannot wrap; for example, {5, 9, 10, 4} sums to 28 and
   * passes, while any negative entry fails at once.
   */
  private static boolean hasValidCycleData(PeriodCycleData status) {
    int[] data = status.getCycleData();
    if (data == null || data.length < 4) {
      return false;
    }
    long total = 0;
    for (int k = 0; k < 4; k++) {
      if (data[k] < 0) {
        return false;
      }
      total += data[k];
    }
    return total <= Integer.MAX_VALUE;
  }

  private static void updateWidgets(
      Context context, PeriodCycleData status) {
    // A null status is replaced by one in the UNKNOW state, so callers can pass null to redraw
    // without data.
    PeriodCycleData periodStatus = (status != null ? status : new PeriodCycleData(
        CycleState.UNKNOW));
    AppWidgetManager gm = AppWidgetManager.getInstance(context);
    SharedPreferences prefs = context.getSharedPreferences("widget_sp", Context.MODE_PRIVATE);
    // Widget ids are stored as the values of this preference file (the key is the id as text, the
    // value the id as an int), written by onUpdate and removed by onDeleted; an empty file means
    // no widget is drawn.
    Integer[] wids = prefs.getAll().values().toArray(new Integer[0]);
    int[] ids = new int[wids.length];
    for (int i = 0; i < wids.length; i++)
      ids[i] = wids[i];
    
    // The bitmap spans the full screen width in pixels and 180dp in height, whatever the widget's
    // cell size; a fresh bitmap and painter are built for each widget id.
    int width = context.getResources().getDisplayMetrics().widthPixels;
    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                      180.0f, context.getResources().getDisplayMetrics());
    for (int id : ids) {
      RemoteViews view = new RemoteViews(context.getPackageName(),
          LayoutIds.period_widget);
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      WidgetClockViewPainter painter = new WidgetClockViewPainter(context);
      
      int index = periodStatus.getCurrentIndex();
      int[] status_data = periodStatus.getCycleData();
      // The four counts are laid out in order as period, safe, ovulation and safe days; for
      // example, {5, 9, 10, 4} gives 28 slots: 0-4 period, 5-13 safe, 14-23 ovulation and 24-27
      // safe.
      int totalSlots = status_data[0] + status_data[1] + status_data[2] + status_data[3];

      int[] slots = new int[totalSlots];
      int offset = 0;
      // Slots hold ordinals of Period.Type; setSlots reads them back as indexes into the painter's
      // own Type values.
      Arrays.fill(slots, offset, offset + status_data[0], Type.Period.ordinal());
      offset += status_data[0];
      Arrays.fill(slots, offset, offset + status_data[1], Type.Safe.ordinal());
      offset += status_data[1];
      Arrays.fill(slots, offset, offset + status_data[2], Type.Ovulation.ordinal());
      offset += status_data[2];
      Arrays.fill(slots, offset, offset + status_data[3], Type.Safe.ordinal());
      
      // setSlots must run before setSize, because setSize uses the slot count and the current
      // index for the start angle and the hand rotation, and drawClock needs both.
      painter.setSlots(totalSlots, index, slots);
      painter.setSize(width, height);
      Canvas canvas = new Canvas(bitmap);
      painter.drawClock(canvas);
      view.setImageViewBitmap(ViewIds.widget_clock, bitmap);
      
      // Tapping the clock starts the splash activity the way the launcher would, in a new task or
      // by bringing the existing task forward.
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.setClassName(context, "com.zenrenex.period.SplashScreenActivity");
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                      | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      // Request code 0 with FLAG_UPDATE_CURRENT means every widget shares one PendingIntent.
      PendingIntent pi = PendingIntent.getActivity(context, 0, 
                                                   intent, PendingIntent.FLAG_UPDATE_CURRENT);
      view.setOnClickPendingIntent(ViewIds.widget_clock, pi);
      gm.updateAppWidget(id, view);
    }
    Log.d("periodwidget", "update over");
  }

  @Override
  public void onDeleted(Context context, int[] ids) {
    com.umeng.analytics.MobclickAgent.onEvent(context, "widget_delete"); // widget删除
    SharedPreferences prefs = context.getSharedPreferences("widget_sp", Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = prefs.edit();
    for (int i = 0; i < ids.length; i++) {
      // onUpdate stores each key as the id's decimal text, so the same conversion is needed to
      // remove it.
      edit.remove(ids[i] + "");
    }
    edit.commit();
  }

  /**
   * Runs when the last widget instance is gone and cancels the midnight alarm, which onReceive
   * would otherwise keep rearming.
   */
  @Override
  public void onDisabled(Context context) {
    super.onDisabled(context);
    /* clean the date alarm */
    AlarmManager am = (AlarmManager) context
        .getSystemService(Context.ALARM_SERVICE);
    Intent i = new Intent();
    i.setAction("com.zenrenex.period.widget_date");
    PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
        PendingIntent.FLAG_UPDATE_CURRENT); // to use i to get the
                                                       // right pending
                                                       // intent
    am.cancel(pi);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // 接收广播消息
    String action = intent.getAction();
    // Daily path: a null result from the fetch means it failed, so the period and cycle data come
    // from the local store instead.
    if ("com.zenrenex.period.widget_date".equals(action)) {
      CurrentPeriodTask fetchTask = new CurrentPeriodTask(context, null, false);
      Period currentPeriod;
      PeriodCycleData status;
      // On success the array holds the period at index 0, the target, pregnancy and regularity
      // integers at 1-3, and the cycle data at 4.
      Object[] results = fetchTask.fetchCurrentPeriodSync();
      if (results == null) {
        currentPeriod = LocalDataStore.reloadCurrentPeriod(context);
        status = LocalDataStore.getPeriodCycleData(context);
      } else {
        currentPeriod = (Period) results[0];
        OtherSettings.load(context)
        .setTarget((Integer) results[1])
        .setPregnancy((Integer) results[2]).setRegularity((Integer) results[3])
        .save(context);
        status = (PeriodCycleData) results[4];
        // A failed save does not stop this pass; the fetched values are still used below.
        try {
          LocalDataStore.saveCurrentPeriod(context, currentPeriod);
          LocalDataStore.savePeriodCycleData(context, status);
        } catch (IOException e) {
        }
      }
      CycleState state = status.getState();
      // For ALREADY_PREGNANCY and UPDATE_BEGIN_TOOLATE, neither reminders nor widgets are
      // refreshed, but the next alarm is still armed so the daily check goes on.
      if (state != CycleState.ALREADY_PREGNANCY && state != CycleState.UPDATE_BEGIN_TOOLATE) { 
        NotificationReceiver.scheduleReminders(context, currentPeriod);
        updateWidgets(context, status);
      }
      scheduleDateAlarm(context);
    } else if ("com.zenrenex.period.widget_user".equals(action)) {
      Object extra;
      // Reading a Serializable extra can throw when it cannot be deserialized; such a broadcast is
      // logged and dropped without a redraw.
      try {
        extra = intent.getSerializableExtra("period_status");
      } catch (RuntimeException e) {
        Log.w("periodwidget", "unreadable period_status extra", e);
        return;
      }
      // A missing extra redraws in the UNKNOW state. An extra of another type, or one whose cycle
      // data fails hasValidCycleData, is ignored, and the widgets keep their last image.
      if (extra == null) {
        updateWidgets(context, null);
      } else if (extra instanceof PeriodCycleData
          && hasValidCycleData((PeriodCycleData) extra)) {
        updateWidgets(context, (PeriodCycleData) extra);
      }
    } else {
      // Standard widget broadcasts go to the superclass, which dispatches them to onUpdate,
      // onDeleted and onDisabled.
      super.onReceive(context, intent);
    }
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    com.umeng.analytics.MobclickAgent.onEvent(context, "widget_add"); // widget添加
    // Arming here replaces any pending midnight alarm, so repeated updates leave only one.
    scheduleDateAlarm(context);
    SharedPreferences prefs = context.getSharedPreferences("widget_sp", Context.MODE_PRIVATE); 
    SharedPreferences.Editor edit = prefs.edit();
    for (int i = 0; i < appWidgetIds.length; i++) {
      // Each id is stored under its own decimal text; ids already present are left as they are.
      if (!prefs.contains(appWidgetIds[i] + "")) {
        edit.putInt(appWidgetIds[i]+"", appWidgetIds[i]);
      }
    }
    edit.commit();
    // Draws from the locally stored cycle data without a fetch.
    PeriodCycleData status = LocalDataStore.getPeriodCycleData(context);
    updateWidgets(context, status);
  }

}

/*
 * Arms or cancels the repeating weight reminder alarm from the "remind_setting" preferences. The
 * stored frequency index picks an entry of the remind_frequencies array, which is compared with
 * fixed entries to get a repeat interval and a target weekday. From those values and the stored
 * time of day, the first trigger is today at that time or the next matching day. The alarm fires a
 * broadcast to RemindReceiver that carries the request code, and the earlier alarm for that code
 * is cancelled first.
 */
package com.zenrenex.period.weight;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenrenex.period.ArrayIds;

import java.util.Calendar;

public final class WeightReminderScheduler
{
	
	public static void scheduleReminder(Context context, int requestCode)
	{
		SharedPreferences sp = context.getSharedPreferences("remind_setting", Context.MODE_PRIVATE);
		
		// Defaults apply only to missing keys: disabled, 9:00 (9 * 3600 * 1000 ms after midnight),
		// and frequency index 7. The index is not range-checked, so a stored value outside the
		// array throws ArrayIndexOutOfBoundsException.
		Boolean on = sp.getBoolean("weight_remind_enable", false);
		long time = sp.getLong("weight_remind_time", 9 * 3600 * 1000L);
		String frequency = context.getResources().getStringArray(ArrayIds.remind_frequencies)[sp.getInt("weight_remind_frequency", 7)];
		
		int day_interval = 0;
		int day_of_week = 0;
		
		// Entry 0 gives a daily repeat. Entry 7 gives a weekly repeat on Sunday, and entries 1 to
		// 6 give weekly repeats on Monday to Saturday. When the reminder is off or no entry
		// matches, the interval and weekday stay 0.
		if(on)
		{
			if(frequency.equalsIgnoreCase(context.getResources().getStringArray(ArrayIds.remind_frequencies)[0]))
			{
				day_interval = 1;
				day_of_week = 11;
			}
			else if(frequency.equalsIgnoreCase(context.getResources().getStringArray(ArrayIds.remind_frequencies)[0]))
			{
				day_interval = 0;
				day_of_week = 10;
			
			}
			else if(frequency.equalsIgnoreCase(context.getResources().getStringArray(ArrayIds.remind_frequencies)[7]))
			{
				day_interval = 7;
				day_of_week = Calendar.SUNDAY;
			
			}
			else if(frequency.equalsIgnoreCase(context.getResources().getStringArray(ArrayIds.remind_frequencies)[1]))
			{
				day_interval = 7;
				day_of_week = Calendar.MONDAY;
			}
			else if(frequency.equalsIgnoreCase(context.getResources().getStringArray(ArrayIds.remind_frequencies)[2]))
			{
				day_interval = 7;
				day_of_week = Calendar.TUESDAY;
			}
			else if(frequency.equalsIgnoreCase(context.getResources().getStringArray(ArrayIds.remind_frequencies)[3]))
			{
				day_interval = 7;
				day_of_week = Calendar.WEDNESDAY;
			}
			else if(frequency.equalsIgnoreCase(context.getResources().getStringArray(ArrayIds.remind_frequencies)[4]))
			{
				day_interval = 7;
				day_of_week = Calendar.THURSDAY;
			}
			else if(frequency.equalsIgnoreCase(context.getResources().getStringArray(ArrayIds.remind_frequencies)[5]))
			{
				day_interval = 7;
				day_of_week = Calendar.FRIDAY;
			}
			else if(frequency.equalsIgnoreCase(context.getResources().getStringArray(ArrayIds.remind_frequencies)[6]))
			{
				day_interval = 7;
				day_of_week = Calendar.SATURDAY;
			}
		}
		
		
		int today_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

		// 11 and 10 mark daily reminders, which fall back to the next day.
		int day_delay = 0;
		if(day_of_week==11 || day_of_week==10){
			day_delay = 1;
			
		}
		else{
			// Days until the chosen weekday: with today Thursday (5) and target Monday (2), 2 + 7
			// - 5 = 4. The same weekday gives 7, which is used only once today's time has passed.
			if(day_of_week>today_of_week){
				day_delay = day_of_week-today_of_week;
			}
			else{
				day_delay = day_of_week+7-today_of_week;
			}											
		}
		
		
		// init_first is midnight today: the fields below the hour are cleared and HOUR_OF_DAY is
		// set to 0. init_first1 then adds day_delay days and the reminder time in milliseconds.
		// Any time within a day is under 86,400,000, so it fits the int cast.
		Calendar init_first = Calendar.getInstance();
		
		init_first.clear();
		
		init_first.setTimeInMillis(System.currentTimeMillis());
		
		init_first.clear(Calendar.MILLISECOND);
		
		init_first.clear(Calendar.SECOND);

		init_first.clear(Calendar.MINUTE);

		init_first.clear(Calendar.HOUR);	
		
		init_first.set(Calendar.HOUR_OF_DAY, 0);
		
		
		
		Calendar init_first1 = Calendar.getInstance();
		init_first1.clear();
		init_first1.setTimeInMillis(init_first.getTimeInMillis());
		init_first1.add(Calendar.DAY_OF_MONTH, day_delay);
		init_first1.add(Calendar.MILLISECOND, (int)time);
		
		
		// today_k is today's reminder time, built the same way. For a stored 10:00 it is midnight
		// plus 36,000,000 ms.
		Calendar today_k = Calendar.getInstance();
		today_k.setTimeInMillis(System.currentTimeMillis());
		today_k.clear(Calendar.MILLISECOND);
		today_k.clear(Calendar.SECOND);
		today_k.clear(Calendar.MINUTE);
		today_k.clear(Calendar.HOUR);
		today_k.set(Calendar.HOUR_OF_DAY, 0);
		today_k.add(Calendar.MILLISECOND, (int)time);
		// Today's reminder time has passed, or today is not the chosen weekday: start on the next matching day.
		if(System.currentTimeMillis() > today_k.getTimeInMillis() || (day_interval == 7 && day_of_week != today_of_week)){
			today_k.setTimeInMillis(init_first1.getTimeInMillis());
		}										
		
		
	
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The pending intent is keyed by the request code, and FLAG_UPDATE_CURRENT refreshes its
        // extras. This lets cancel remove an alarm set earlier with the same code.
        Intent intent = new Intent(context, RemindReceiver.class);
        intent.putExtra("which", requestCode);
        PendingIntent sender = PendingIntent.getBroadcast(context ,
                        requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if(on)
        {
        	am.cancel(sender);
        	// The repeat is day_interval days in milliseconds. One day is 86,400,000 ms and seven
        	// days are 604,800,000 ms, both within int range.
        	am.setRepeating(AlarmManager.RTC_WAKEUP, today_k.getTimeInMillis(), day_interval*86400*1000, sender);
        }
        else
        {
        	am.cancel(sender);
        }
    
	}
}

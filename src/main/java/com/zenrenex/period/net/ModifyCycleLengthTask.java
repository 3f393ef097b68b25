/*
 * Sends a new cycle length for the cycle that begins on the given period's start date, then
 * reports the result to a CycleModifyListener on the main thread. The constructor stores the
 * inputs and the saved user info. doInBackground runs the request and turns the JSON reply into a
 * TaskResult, and onPostExecute unpacks it for the listener.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

public final class ModifyCycleLengthTask extends AsyncTask<Object, Object, Object> {
	
	private UserInfo userInfo;
	
	private int cycleLength;
	
	private Period period;
	
	private CycleModifyListener listener;
	
	public ModifyCycleLengthTask(Context context, Period period, int cycleLength, CycleModifyListener listener) {
		// Read once when the task is built. The token is taken from it only when the request runs,
		// so a null value here ends in the catch and reaches onError as -1.
		userInfo = LocalDataStore.getUserInfo(context);
		this.period = period;
		this.listener = listener;
		this.cycleLength = cycleLength;
	}
	
	private TaskResult requestModifyCycle() {
		TaskResult result = null;
		
		TimeZone tz = Calendar.getInstance().getTimeZone();
		// Only whole hours are sent. getRawOffset ignores daylight saving and integer division
		// truncates, so +05:30 (19800000 ms) is sent as 5.
		int offset = tz.getRawOffset() / 3600000;
		
		// Stays -1 unless the reply's status was read. A failure before that reports -1, and a
		// parse failure after it reports the server code.
		int status = -1;
		try {
			HttpRequest request = new HttpRequest();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			String json = request.setUrl("http://api.example/menstruation/modify_cycle_length/")
					.addParams("token", userInfo.getToken2(),
							"start_date", sf.format(period.getCycleStartDate()),
							"cycle_length", cycleLength + "",
							"timezone_offset", offset + "")
					.execute();
			
			// 解析Json
			JSONObject obj = new JSONObject(json);
			status = obj.getInt("status");
			// Every code from 21001 to 21008 counts as success and carries the recalculated period
			// and cycle data. Any other code goes to onError unchanged.
			switch (status) {
			case 21001:
			case 21002:
			case 21003:
			case 21004:
			case 21005:
			case 21006:
			case 21007:
			case 21008:
				Period newPeriod = PeriodJsonParser.parsePeriod(obj.getJSONObject("menstruation"));
				PeriodCycleData cycleData = PeriodJsonParser.parsePeriodCycleData(obj);
				result = new TaskResult(0, new Object[] { newPeriod, cycleData });
				break;
			default:
				result = new TaskResult(1, status);
			}
		} catch (Exception e) {
			result = new TaskResult(1, status);
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestModifyCycle();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		TaskResult taskResult = (TaskResult) result;
		super.onPostExecute(taskResult);
		
		if (taskResult.status == 0) {
			// Index 0 holds the Period and index 1 the cycle data, matching the array built in
			// requestModifyCycle.
			listener.onCycleModified((Period)((Object[])taskResult.data)[0], (PeriodCycleData)((Object[])taskResult.data)[1]);
		} else {
			listener.onError(taskResult.errorCode);
		}
	}

}

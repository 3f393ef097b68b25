/*
 * Converts server JSON into period data objects, parsing dates in yyyy-MM-dd form.
 * parsePeriodCycleData maps the status code to a CycleState and, when a cycle array is present,
 * also reads the picker dates, the last start date, the current index and four cycle values.
 * parseHistory applies parsePeriod to each entry of history_list. Missing keys or malformed dates
 * propagate to the caller as JSONException or ParseException.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.PeriodCycleData.CycleState;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PeriodJsonParser {

	public static PeriodCycleData parsePeriodCycleData(JSONObject json)
			throws ParseException, JSONException {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// map the server status code to a cycle state
		PeriodCycleData.CycleState state;
		switch (json.getInt("status")) {
		case 21001:
			state = PeriodCycleData.CycleState.ALREADY_PREGNANCY;
			break;
		case 21002:
			state = PeriodCycleData.CycleState.UPDATE_BEGIN_TOOLATE;
			break;
		case 21003:
			state = PeriodCycleData.CycleState.ASK_END_EARLAY;
			break;
		case 21004:
			state = PeriodCycleData.CycleState.ASK_END_LATE;
			break;
		case 21005:
			state = PeriodCycleData.CycleState.ADJUST_END;
			break;
		case 21006:
			state = PeriodCycleData.CycleState.HIDE_UPDATE;
			break;
		case 21007:
			state = PeriodCycleData.CycleState.ASK_BEGIN_EARLAY;
			break;
		case 21008:
			state = PeriodCycleData.CycleState.ASK_BEGIN_LATE;
			break;
		// Unrecognised codes, including 0, yield UNKNOW rather than an exception.
		default:
			state = PeriodCycleData.CycleState.UNKNOW;
			break;
		}
		PeriodCycleData data;
		// Only cycle is tested; once it exists, picker, last_start_date and current_index are
		// required too, and a missing one throws JSONException.
		if (json.has("cycle")) {
			JSONArray picker = json.getJSONArray("picker");
			Date[] pickerDates = { format.parse(picker.getString(0)),
					format.parse(picker.getString(1)) };
			Date lastStartDate = format.parse(json.getString("last_start_date"));
			int currentIndex = json.getInt("current_index");
			JSONArray cycle = json.getJSONArray("cycle");
			// Exactly the first four cycle entries are read: fewer than four throws, and extra
			// entries are ignored.
			int[] cycleValues = { cycle.getInt(0), cycle.getInt(1),
					cycle.getInt(2), cycle.getInt(3) };
			data = new PeriodCycleData(state, cycleValues, pickerDates,
					currentIndex, lastStartDate);
		} else {
			data = new PeriodCycleData(state);
		}
		return data;
	}

	public static ArrayList<Period> parseHistory(JSONObject json)
			throws ParseException, JSONException {
		ArrayList<Period> list = new ArrayList<Period>();
		new SimpleDateFormat("yyyy-MM-dd");
		JSONArray history = json.getJSONArray("history_list");
		// The order of history_list is kept, and an empty array gives an empty list.
		for (int i = 0; i < history.length(); i++) {
			list.add(parsePeriod(history.getJSONObject(i)));
		}
		return list;
	}

	public static Period parsePeriod(JSONObject json) throws ParseException,
			JSONException {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String DATE_START = "start_date";
		String DATE_END_PERIOD = "period_end_date";
		String DATE_END_CYCLE = "cycle_end_date";
		String DATE_EXPECT_END_PERIOD = "expect_period_end_date";
		String DATE_EXPECT_END_CYCLE = "expect_cycle_end_date";
		String CYCLE_LENGTH = "cycle_length";
		String PERIOD_LENGTH = "period_length";
		String STATE = "state";
		// All five dates and three integers are required, so one missing key aborts the whole
		// history parse.
		Date startDate = format.parse(json.getString(DATE_START));
		Date endDatePeriod = format.parse(json.getString(DATE_END_PERIOD));
		Date endDateCycle = format.parse(json.getString(DATE_END_CYCLE));
		Date expectEndPeriod = format.parse(json
				.getString(DATE_EXPECT_END_PERIOD));
		Date expectEndCycle = format
				.parse(json.getString(DATE_EXPECT_END_CYCLE));
		int cycleLength = json.getInt(CYCLE_LENGTH);
		int periodLength = json.getInt(PERIOD_LENGTH);
		int state = json.getInt(STATE);
		return new Period(startDate, endDatePeriod, endDateCycle,
				cycleLength, periodLength, state, expectEndPeriod,
				expectEndCycle);
	}

}

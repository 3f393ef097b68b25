package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.Account;
import com.zenrenex.period.backend.Store.Period;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONArray;

/**
 * Stand-in for the app's back end: the symptoms of each account, kept by date and symptom key
 * (the key the app sends, SymptomType.getSymptomKey(), e.g. "has_sex") with an int value; 0 is
 * none. upload_symptom stores a flat list [date, value, ...] of one symptom;
 * get_one_symptom_by_month answers a month of one symptom in the same form, with the periods
 * whose cycles touch that month. Other areas read and write the same store through the static
 * methods put, value and days.
 */
final class SymptomArea implements Backend.Area {

	/** account to date to symptom key to value (non-zero) */
	private static final Map<Account, TreeMap<LocalDate, Map<String, Integer>>> SYMPTOMS = Collections
			.synchronizedMap(new WeakHashMap<Account, TreeMap<LocalDate, Map<String, Integer>>>());

	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		backend.on("/menstruation/upload_symptom/", this::upload);
		backend.on("/menstruation/get_one_symptom_by_month/", this::month);
	}

	private static TreeMap<LocalDate, Map<String, Integer>> days(Account account) {
		return SYMPTOMS.computeIfAbsent(account, a -> new TreeMap<LocalDate, Map<String, Integer>>());
	}

	/** Sets the value of a symptom on a date; 0 clears it. */
	static void put(Account account, String symptom, LocalDate date, int value) {
		TreeMap<LocalDate, Map<String, Integer>> days = days(account);
		if (value != 0) {
			days.computeIfAbsent(date, d -> new HashMap<String, Integer>()).put(symptom, value);
		} else if (days.containsKey(date)) {
			days.get(date).remove(symptom);
			if (days.get(date).isEmpty()) {
				days.remove(date);
			}
		}
	}

	/** The value of a symptom on a date; 0 when none is stored. */
	static int value(Account account, String symptom, LocalDate date) {
		Map<String, Integer> day = days(account).get(date);
		return day == null || !day.containsKey(symptom) ? 0 : day.get(symptom);
	}

	/** The days from from (inclusive) to to (exclusive) that hold symptoms, each with its values by key. */
	static SortedMap<LocalDate, Map<String, Integer>> days(Account account, LocalDate from, LocalDate to) {
		return days(account).subMap(from, to);
	}

	private Object upload(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		JSONArray data = new JSONArray(r.param("symptom_date"));
		for (int i = 0; i + 1 < data.length(); i += 2) {
			put(account, r.param("symptom"), LocalDate.parse(data.getString(i)), data.getInt(i + 1));
		}
		return Backend.status(0);
	}

	/** One symptom's values in a month (month 1-12) and the periods whose cycles touch it. */
	private Object month(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		LocalDate first = LocalDate.of(r.intParam("year"), r.intParam("month"), 1);
		LocalDate next = first.plusMonths(1);
		String symptom = r.param("symptom");
		JSONArray values = new JSONArray();
		for (Map.Entry<LocalDate, Map<String, Integer>> day : days(account, first, next).entrySet()) {
			if (day.getValue().containsKey(symptom)) {
				values.put(day.getKey().toString()).put(day.getValue().get(symptom));
			}
		}
		JSONArray periods = new JSONArray();
		for (Period p : account.periods.values()) {
			if (p.start.isBefore(next) && p.cycleEnd.isAfter(first)) {
				periods.put(p.toJson());
			}
		}
		return Backend.status(0).put("menstruations", periods).put("symptom_date", values);
	}
}

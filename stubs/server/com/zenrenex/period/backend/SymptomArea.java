package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.Account;
import com.zenrenex.period.backend.Store.Period;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's back end: symptoms. Each account keeps, per day, an int value for each
 * symptom key it marked: the built-in keys ("has_sex" holds the has-sex flags 1/2/4, the others
 * 1) and "id_N" for its custom symptom N; a value of 0 clears the day. Custom symptoms are
 * {id, icon_id, name}, ids unique on this back end.
 *
 * upload_symptom takes symptom (a key) and symptom_date, a flat JSON list [date, value, ...];
 * get_one_symptom_by_month answers one key's days of a month in that form, with the periods whose
 * cycles touch the month; get_all_symptom_by_period answers a whole cycle: one row a day
 * [date, value at each built-in symptom's column ...] and the custom symptoms [date, id ...].
 */
final class SymptomArea implements Backend.Area {

	/** the column of each built-in symptom in a get_all_symptom_by_period row (0 is the date) */
	static final Map<String, Integer> COLUMNS = new HashMap<>();
	static {
		String[] keys = { "has_sex", "cold", "dysmenorrhea", "cramps", "gore", "spotting_bleeding", "dark_blood",
				"bright_red_blood", "acne", "bloating", "hands_feet_cold", "urination", "constipation", "fatigue",
				"diarrhoea", "neckache", "stomachache", "low_back_pain", "backache", "color_spot", "dizzy",
				"headache", "naupathia", "sleepy", "breast_tenderness", "swelling_of_the_legs_and_feet",
				"dry_eyes", "nasitis", "pharyngolaryngitis", "insomnia" };
		int[] columns = { 2, 4, 5, 31, 6, 30, 19, 20, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 21, 22, 23, 24,
				25, 26, 27, 28, 29, 32 };
		for (int i = 0; i < keys.length; i++) {
			COLUMNS.put(keys[i], columns[i]);
		}
	}
	static final String CUSTOM = "id_";

	/** per account: day to symptom key to value */
	private final Map<Account, TreeMap<LocalDate, Map<String, Integer>>> days = new HashMap<>();
	/** per account: its custom symptoms in the order added */
	private final Map<Account, List<JSONObject>> custom = new HashMap<>();
	private int lastCustomId;
	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		backend.on("/menstruation/get_custom_symptoms/", this::customList);
		backend.on("/menstruation/add_custom_symptom/", this::addCustom);
		backend.on("/menstruation/upload_symptom/", this::upload);
		backend.on("/menstruation/get_one_symptom_by_month/", this::month);
		backend.on("/menstruation/get_all_symptom_by_period/", this::cycle);
	}

	private TreeMap<LocalDate, Map<String, Integer>> days(Account account) {
		return days.computeIfAbsent(account, a -> new TreeMap<>());
	}

	private List<JSONObject> custom(Account account) {
		return custom.computeIfAbsent(account, a -> new ArrayList<>());
	}

	private Object customList(Request r) throws Exception {
		Account account = store.account(r);
		return account == null ? Backend.status(1) : Backend.status(0).put("symptoms", new JSONArray(custom(account)));
	}

	/** A custom symptom needs a name. */
	private Object addCustom(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		String name = r.param("name");
		if (name == null || name.trim().isEmpty()) {
			return Backend.status(2);
		}
		int id = ++lastCustomId;
		custom(account).add(new JSONObject().put("id", id).put("icon_id", r.intParam("icon_id")).put("name", name));
		return Backend.status(0).put("sym_id", id);
	}

	/** Whether the key is a built-in symptom or one of the account's custom ones. */
	private boolean known(Account account, String key) {
		if (COLUMNS.containsKey(key)) {
			return true;
		}
		for (JSONObject symptom : custom(account)) {
			if (key.equals(CUSTOM + symptom.optInt("id"))) {
				return true;
			}
		}
		return false;
	}

	private Object upload(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		String key = r.param("symptom");
		if (key == null || !known(account, key)) {
			return Backend.status(2);
		}
		JSONArray data = new JSONArray(r.param("symptom_date"));
		for (int i = 0; i + 1 < data.length(); i += 2) {
			LocalDate day = LocalDate.parse(data.getString(i));
			int value = data.getInt(i + 1);
			Map<String, Integer> values = days(account).computeIfAbsent(day, d -> new HashMap<>());
			if (value == 0) {
				values.remove(key);
			} else {
				values.put(key, value);
			}
			if (values.isEmpty()) {
				days(account).remove(day);
			}
		}
		return Backend.status(0);
	}

	private Object month(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		LocalDate first = LocalDate.of(r.intParam("year"), r.intParam("month"), 1);
		LocalDate next = first.plusMonths(1);
		JSONArray periods = new JSONArray();
		for (Period p : account.periods.headMap(next).values()) {
			if (p.end().isAfter(first)) {
				periods.put(p.toJson());
			}
		}
		String key = r.param("symptom");
		JSONArray marked = new JSONArray();
		for (Map.Entry<LocalDate, Map<String, Integer>> day : days(account).subMap(first, next).entrySet()) {
			Integer value = day.getValue().get(key);
			if (value != null) {
				marked.put(day.getKey().toString()).put(value.intValue());
			}
		}
		return Backend.status(0).put("menstruations", periods).put("symptom_date", marked);
	}

	/**
	 * The period whose cycle holds year-month-date (cur), or the one before (pre) or after (post)
	 * it, with the symptoms of each day of its cycle; 10002 when there is no such period.
	 */
	private Object cycle(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		Period p = Store.cycleOf(account, r);
		if (p == null) {
			return Backend.status(10002);
		}
		JSONArray symptoms = new JSONArray();
		JSONArray customs = new JSONArray();
		for (Map.Entry<LocalDate, Map<String, Integer>> day : days(account).subMap(p.start, p.end()).entrySet()) {
			Integer[] row = new Integer[33];
			JSONArray ids = new JSONArray().put(day.getKey().toString());
			for (Map.Entry<String, Integer> value : day.getValue().entrySet()) {
				if (value.getKey().startsWith(CUSTOM)) {
					ids.put(Integer.parseInt(value.getKey().substring(CUSTOM.length())));
				} else {
					row[COLUMNS.get(value.getKey())] = value.getValue();
				}
			}
			JSONArray json = new JSONArray().put(day.getKey().toString());
			for (int i = 1; i < row.length; i++) {
				json.put(row[i] == null ? 0 : row[i].intValue());
			}
			symptoms.put(json);
			if (ids.length() > 1) {
				customs.put(ids);
			}
		}
		return Backend.status(0).put("menstruation", p.toJson()).put("symptoms", symptoms)
				.put("custom_symptoms", customs);
	}
}

package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.Account;
import com.zenrenex.period.backend.Store.Period;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's back end: ovulation records (one value a day for each of the types tem,
 * neck, hormone and saliva, the hormone one with its brand), the records over one cycle for the
 * charts, and the ovulation kit's cash-on-delivery orders (newest first), which move the kit to
 * DELIVER.
 */
final class OvulationArea implements Backend.Area {

	static final List<String> TYPES = Arrays.asList("tem", "neck", "hormone", "saliva");

	/** per account: date to type to {value, brands} */
	private final Map<Account, TreeMap<LocalDate, Map<String, String[]>>> records = new HashMap<>();
	/** per account: orders, newest first */
	private final Map<Account, List<JSONObject>> orders = new HashMap<>();
	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		backend.on("/menstruation/get_ovulation_infos/", this::info);
		backend.on("/menstruation/update_or_upload_ovulation/", this::upload);
		backend.on("/menstruation/get_ovulation_symptom_by_period/", this::cycle);
		backend.on("/menstruation/get_ovulation_cod/", this::order);
		backend.on("/menstruation/add_ovulation_cod/", this::addOrder);
	}

	/** record_date as the app sends it: year-month-day, unpadded. */
	private static LocalDate date(String text) {
		String[] parts = text.split("-");
		return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

	private TreeMap<LocalDate, Map<String, String[]>> records(Account account) {
		return records.computeIfAbsent(account, a -> new TreeMap<>());
	}

	/** The day's value of one type (brands too for hormone); 10002 when none is stored. */
	private Object info(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		if (!TYPES.contains(r.param("type"))) {
			return Backend.status(2);
		}
		Map<String, String[]> day = records(account).get(date(r.param("record_date")));
		String[] entry = day == null ? null : day.get(r.param("type"));
		if (entry == null) {
			return Backend.status(10002);
		}
		return Backend.status(0).put("value", entry[0]).put("brands", entry[1]);
	}

	/** Stores the day's value of one type, replacing any earlier one. */
	private Object upload(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		String type = r.param("type");
		if (!TYPES.contains(type) || r.param("value") == null) {
			return Backend.status(2);
		}
		String brands = r.param("brands");
		records(account).computeIfAbsent(date(r.param("record_date")), d -> new HashMap<>())
				.put(type, new String[] { r.param("value"), brands == null ? "" : brands });
		return Backend.status(0);
	}

	/**
	 * The period whose cycle holds year-month-date (cur), or the one before (pre) or after (post)
	 * it, with the records of each day of that cycle that has any: [date, temperature (0 = none),
	 * mucus, hormone code, "", saliva shape]. 10002 when there is no such period.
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
		LocalDate end = p.end();
		JSONArray symptoms = new JSONArray();
		for (Map.Entry<LocalDate, Map<String, String[]>> day : records(account).subMap(p.start, end).entrySet()) {
			Map<String, String[]> values = day.getValue();
			symptoms.put(new JSONArray().put(day.getKey().toString())
					.put(values.containsKey("tem") ? Double.parseDouble(values.get("tem")[0]) : 0)
					.put(value(values, "neck")).put(value(values, "hormone")).put("").put(value(values, "saliva")));
		}
		return Backend.status(0).put("menstruation", p.toJson()).put("symptoms", symptoms);
	}

	private static Object value(Map<String, String[]> values, String type) {
		return values.containsKey(type) ? values.get(type)[0] : JSONObject.NULL;
	}

	/** The account's orders, newest first; 10002 when it has none. */
	private Object order(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		List<JSONObject> list = orders.get(account);
		return list == null ? Backend.status(10002) : Backend.status(0).put("ovulation_cod", new JSONArray(list));
	}

	/**
	 * A cash-on-delivery order: a phone order (type 1, phone only) or the delivery address (name,
	 * phone and address); a phone number is needed.
	 */
	private Object addOrder(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		String phone = r.param("telphone");
		if (phone == null || phone.trim().isEmpty()) {
			return Backend.status(2);
		}
		JSONObject order = new JSONObject().put("timestamp", System.currentTimeMillis() / 1000)
				.put("user_name", r.param("user_name")).put("telphone", phone).put("address", r.param("address"))
				.put("type", r.param("type"));
		orders.computeIfAbsent(account, a -> new ArrayList<>()).add(0, order);
		account.products.put("ovulation_service", "DELIVER");
		return Backend.status(0);
	}
}

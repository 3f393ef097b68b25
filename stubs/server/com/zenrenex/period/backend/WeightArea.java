package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.Account;

import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's back end: weight and body measurements (record_manager). Each
 * measurement is kept by type and date per account, with the gender and birth date sent along
 * with the first upload. A month's answer holds the ten series with their warning bounds,
 * computed from the account's gender, newest height and birth date.
 */
final class WeightArea implements Backend.Area {

	/** The series of a month's answer. */
	static final String[] TYPES = { "weight", "fat", "water", "ifat", "bone", "mass", "hot", "old", "waistline",
			"hipline" };
	/** Lower and upper bound per series, for women then for men; weight and old are computed. */
	static final double[][] BOUNDS = { null, { 20, 30, 10, 20 }, { 45, 60, 50, 65 }, { 1, 9, 1, 9 },
			{ 2, 3, 2.5, 3.5 }, { 24, 30, 33, 39 }, { 1200, 1600, 1500, 1900 }, null, { 0, 80, 0, 90 },
			{ 85, 105, 90, 105 } };
	/** BMI bounds of the healthy range, as BmiActivity's tables: women 18.5-24, men 20-25. */
	static final double[] BMI = { 18.5, 24, 20, 25 };

	static final class Body {
		boolean male;
		LocalDate birth;
		/** type to date to value (kg, cm, %, kcal, years) */
		final Map<String, TreeMap<LocalDate, Double>> records = new HashMap<String, TreeMap<LocalDate, Double>>();
	}

	private final Map<Account, Body> bodies = new HashMap<Account, Body>();
	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		backend.on("/record_manager/get_gender_age/", this::genderAge);
		backend.on("/record_manager/upload/", this::upload);
		backend.on("/record_manager/get_record/", this::record);
	}

	private Body body(Account account) {
		return bodies.computeIfAbsent(account, a -> new Body());
	}

	/** Gender and birth date as last uploaded; status 0 without them when none was sent yet. */
	private Object genderAge(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		Body body = body(account);
		JSONObject json = Backend.status(0);
		if (body.birth != null) {
			json.put("gender", body.male ? "男" : "女").put("birthyear", body.birth.getYear())
					.put("birthmonth", body.birth.getMonthValue()).put("birthday", body.birth.getDayOfMonth());
		}
		return json;
	}

	/** data: [{type, date "y-M-d", value}]; a later value of a type and date replaces the earlier. */
	private Object upload(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		Body body = body(account);
		JSONArray data = new JSONArray(r.param("data"));
		for (int i = 0; i < data.length(); i++) {
			JSONObject record = data.getJSONObject(i);
			body.records.computeIfAbsent(record.getString("type"), t -> new TreeMap<LocalDate, Double>())
					.put(date(record.getString("date")), record.getDouble("value"));
		}
		if (r.param("gender") != null) {
			body.male = "男".equals(r.param("gender"));
			body.birth = LocalDate.of(r.intParam("birthyear"), r.intParam("birthmonth"), r.intParam("birthday"));
		}
		return Backend.status(0);
	}

	static LocalDate date(String text) {
		String[] parts = text.split("-");
		return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

	/**
	 * flag isfirst: 0 once any record is stored, else 10002. cur/pre/post: the month of
	 * current_month ("y-M"), the one before or the one after, with each series' [day, value]
	 * pairs by day and its bounds (warn_value upper, min_warn_value lower).
	 */
	private Object record(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		Body body = body(account);
		String flag = r.param("flag");
		if ("isfirst".equals(flag)) {
			return Backend.status(body.records.isEmpty() ? 10002 : 0);
		}
		String[] parts = r.param("current_month").split("-");
		YearMonth month = YearMonth.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]))
				.plusMonths("pre".equals(flag) ? -1 : "post".equals(flag) ? 1 : 0);
		JSONObject json = Backend.status(0).put("year", "" + month.getYear()).put("month", "" + month.getMonthValue());
		for (int i = 0; i < TYPES.length; i++) {
			JSONArray datas = new JSONArray();
			TreeMap<LocalDate, Double> records = body.records.get(TYPES[i]);
			if (records != null) {
				for (Map.Entry<LocalDate, Double> e : records.subMap(month.atDay(1), true, month.atEndOfMonth(), true)
						.entrySet()) {
					datas.put(new JSONArray().put("" + e.getKey().getDayOfMonth()).put("" + e.getValue()));
				}
			}
			double[] bounds = bounds(body, i, month.atEndOfMonth());
			json.put(TYPES[i], new JSONObject().put("datas", datas).put("min_warn_value", "" + bounds[0])
					.put("warn_value", "" + bounds[1]));
		}
		return json;
	}

	/**
	 * Weight: the healthy BMI range at the newest height (0 without one); old: up to the age at
	 * the month's end (0 without a birth date); the others by gender from BOUNDS.
	 */
	static double[] bounds(Body body, int type, LocalDate monthEnd) {
		int g = body.male ? 2 : 0;
		if (TYPES[type].equals("weight")) {
			TreeMap<LocalDate, Double> heights = body.records.get("height");
			double m = heights == null ? 0 : heights.lastEntry().getValue() / 100;
			return new double[] { Math.round(BMI[g] * m * m * 10) / 10.0, Math.round(BMI[g + 1] * m * m * 10) / 10.0 };
		}
		if (TYPES[type].equals("old")) {
			return new double[] { 0, body.birth == null ? 0 : Period.between(body.birth, monthEnd).getYears() };
		}
		return new double[] { BOUNDS[type][g], BOUNDS[type][g + 1] };
	}
}

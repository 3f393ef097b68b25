package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.Account;
import com.zenrenex.period.backend.Store.Period;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's back end: periods, their history, the settings sent with them, and the
 * cycle state (status 21001-21008 with picker, cycle and current_index) computed from the
 * account's newest period, its settings and today's date.
 */
final class PeriodArea implements Backend.Area {

	// Period.PeriodState values
	static final int STATE_UPDATE_END_EARLY = 20;
	static final int STATE_ADJUST_END = 40;
	static final int STATE_UPDATE_BEGIN_EARLY = 70;
	static final int STATE_UPDATEBEGIN_LATE = 80;
	static final int MIN_CYCLE_LENGTH = 15;

	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		backend.on("/menstruation/get_current_calu_menstruation/", this::current);
		backend.on("/menstruation/upload_new_calu_menstruation/", this::upload);
		backend.on("/menstruation/modify_menstruation/", this::modify);
		backend.on("/menstruation/add_menstruation/", this::add);
		backend.on("/menstruation/delete_menstruation/", this::delete);
		backend.on("/menstruation/history_menstruation/", this::history);
		backend.on("/menstruation/modify_cycle_length/", this::cycleLength);
		backend.on("/menstruation/modify_preference/", this::preference);
	}

	static long days(LocalDate from, LocalDate to) {
		return ChronoUnit.DAYS.between(from, to);
	}

	/** The device's date (edit_time "yyyy-MM-dd ...") is at most a day off today. */
	private static boolean dateOk(Request r) {
		String time = r.param("edit_time");
		return time == null || Math.abs(days(LocalDate.now(), LocalDate.parse(time.substring(0, 10)))) <= 1;
	}

	/**
	 * The cycle state of the newest period P for today T:
	 * pregnant (setting pregnancy 0) 21001; T a whole cycle past P's expected cycle end 21002;
	 * P's end not given yet (state below 20): before its expected end 21003, else 21004;
	 * less than 3 days after its end 21005 (the end may still be adjusted); more than 3 days
	 * before the expected cycle end 21006; then until that end 21007 (next period may begin
	 * early), after it 21008 (late).
	 * picker: the range a date may be picked from (end: P's start to T; next begin: 15 days
	 * after P's start to T). cycle: the day counts of period, safe, ovulation (the 10 days before
	 * the last 9) and safe days; current_index: days since P's start.
	 */
	static JSONObject cycleState(Account account) throws Exception {
		Period p = account.periods.lastEntry().getValue();
		LocalDate today = LocalDate.now();
		int cycleLength = p.cycleLength >= MIN_CYCLE_LENGTH ? p.cycleLength : 28;
		int status;
		if (account.pregnancy == 0) {
			status = 21001;
		} else if (!today.isBefore(p.expectCycleEnd.plusDays(cycleLength))) {
			status = 21002;
		} else if (p.state < STATE_UPDATE_END_EARLY) {
			status = today.isBefore(p.expectPeriodEnd) ? 21003 : 21004;
		} else if (today.isBefore(p.periodEnd.plusDays(3))) {
			status = 21005;
		} else if (today.isBefore(p.expectCycleEnd.minusDays(3))) {
			status = 21006;
		} else {
			status = today.isBefore(p.expectCycleEnd) ? 21007 : 21008;
		}
		boolean askEnd = status == 21001 || status == 21003 || status == 21004 || status == 21005;
		LocalDate pickFrom = askEnd ? p.start : p.start.plusDays(MIN_CYCLE_LENGTH);
		int total = (int) days(p.start, p.cycleEnd);
		if (total <= 0) {
			total = cycleLength;
		}
		int period = (int) Math.max(0, Math.min(total, days(p.start, p.periodEnd)));
		int lastSafe = Math.min(9, total - period);
		int ovulation = Math.min(10, total - period - lastSafe);
		return Backend.status(status).put("menstruation", p.toJson())
				.put("picker", new JSONArray().put(pickFrom.toString()).put(today.toString()))
				.put("last_start_date", p.start.toString()).put("current_index", days(p.start, today))
				.put("cycle", new JSONArray().put(period).put(total - period - ovulation - lastSafe)
						.put(ovulation).put(lastSafe));
	}

	private static JSONObject withHistory(JSONObject json, Account account) throws Exception {
		JSONArray list = new JSONArray();
		for (Period p : account.periods.descendingMap().values()) {
			list.put(p.toJson());
		}
		return json.put("history_list", list);
	}

	/** A new period from start, with the average period and cycle lengths of the others. */
	private static Period predicted(Account account, LocalDate start) {
		int periods = 0, periodSum = 0, cycles = 0, cycleSum = 0;
		for (Period p : account.periods.values()) {
			if (p.periodLength > 0) {
				periods++;
				periodSum += p.periodLength;
			}
			if (p.cycleLength >= MIN_CYCLE_LENGTH) {
				cycles++;
				cycleSum += p.cycleLength;
			}
		}
		Period p = new Period();
		p.start = start;
		p.periodLength = periods == 0 ? 5 : Math.round((float) periodSum / periods);
		p.cycleLength = cycles == 0 ? 28 : Math.round((float) cycleSum / cycles);
		p.periodEnd = p.expectPeriodEnd = start.plusDays(p.periodLength);
		p.cycleEnd = p.expectCycleEnd = start.plusDays(p.cycleLength);
		return p;
	}

	/** Closes the cycle of the period before start at start. */
	private static void closePrevious(Account account, LocalDate start) {
		Map.Entry<LocalDate, Period> previous = account.periods.lowerEntry(start);
		if (previous != null) {
			previous.getValue().cycleEnd = start;
			previous.getValue().cycleLength = (int) days(previous.getKey(), start);
		}
	}

	private Object current(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		// unauthorized: no cycle yet, or a device this back end does not know (any more)
		if (account.periods.isEmpty() || !store.devices.containsKey(r.deviceId)) {
			return Backend.status(10002);
		}
		return cycleState(account).put("preference", new JSONObject().put("target", account.target)
				.put("pregnancy", account.pregnancy).put("regularity", account.regularity));
	}

	/**
	 * Stores the period under its start date with the settings sent along. A period sent with a
	 * "begin" state (70, 80) ends its cycle at cycle_end_date, where the next period begins.
	 */
	private Object upload(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		if (!dateOk(r)) {
			return Backend.status(4);
		}
		account.target = r.intParam("target");
		account.pregnancy = r.intParam("pregnancy");
		account.regularity = r.intParam("regularity");
		Period p = new Period();
		p.start = LocalDate.parse(r.param("start_date"));
		p.periodEnd = LocalDate.parse(r.param("period_end_date"));
		p.cycleEnd = LocalDate.parse(r.param("cycle_end_date"));
		p.expectPeriodEnd = LocalDate.parse(r.param("expect_period_end_date"));
		p.expectCycleEnd = LocalDate.parse(r.param("expect_cycle_end_date"));
		p.periodLength = (int) days(p.start, p.periodEnd);
		p.cycleLength = (int) days(p.start, p.cycleEnd);
		p.state = r.intParam("state");
		account.periods.put(p.start, p);
		if ((p.state == STATE_UPDATE_BEGIN_EARLY || p.state == STATE_UPDATEBEGIN_LATE)
				&& !account.periods.containsKey(p.cycleEnd)) {
			account.periods.put(p.cycleEnd, predicted(account, p.cycleEnd));
		}
		return cycleState(account);
	}

	/** Answer to a history change: the cycle state too when the newest period changed. */
	private static JSONObject changed(Account account, LocalDate start) throws Exception {
		boolean newest = account.periods.lastKey().equals(start);
		return withHistory(newest ? cycleState(account) : Backend.status(0), account);
	}

	private Object modify(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		if (!dateOk(r)) {
			return Backend.status(4);
		}
		Period p = account.periods.remove(LocalDate.parse(r.param("old_start_date")));
		if (p == null) {
			return Backend.status(2);
		}
		boolean newest = account.periods.isEmpty() || account.periods.lastKey().isBefore(p.start);
		p.start = LocalDate.parse(r.param("new_start_date"));
		p.periodEnd = LocalDate.parse(r.param("new_period_end_date"));
		p.periodLength = (int) days(p.start, p.periodEnd);
		if (newest) {
			p.cycleEnd = p.expectCycleEnd = p.start.plusDays(p.cycleLength);
			p.expectPeriodEnd = p.periodEnd;
			p.state = Math.max(p.state, STATE_ADJUST_END);
		} else {
			p.cycleLength = (int) days(p.start, p.cycleEnd);
		}
		account.periods.put(p.start, p);
		closePrevious(account, p.start);
		return changed(account, p.start);
	}

	/** Adds a period to the history; its cycle ends where the next one begins. */
	private Object add(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		if (!dateOk(r)) {
			return Backend.status(4);
		}
		LocalDate start = LocalDate.parse(r.param("start_date"));
		Period p = predicted(account, start);
		p.periodEnd = p.expectPeriodEnd = LocalDate.parse(r.param("period_end_date"));
		p.periodLength = (int) days(start, p.periodEnd);
		p.state = STATE_UPDATE_END_EARLY;
		LocalDate next = account.periods.higherKey(start);
		if (next != null) {
			p.cycleEnd = p.expectCycleEnd = next;
			p.cycleLength = (int) days(start, next);
		}
		account.periods.put(start, p);
		closePrevious(account, start);
		return changed(account, start);
	}

	private Object delete(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		LocalDate start = LocalDate.parse(r.param("start_date"));
		if (account.periods.remove(start) != null && !account.periods.isEmpty()) {
			LocalDate next = account.periods.higherKey(start);
			if (next != null) {
				closePrevious(account, next);
			} else {
				Period previous = account.periods.lastEntry().getValue();
				previous.cycleEnd = previous.expectCycleEnd;
				previous.cycleLength = (int) days(previous.start, previous.cycleEnd);
			}
		}
		return withHistory(Backend.status(0), account);
	}

	private Object history(Request r) throws Exception {
		Account account = store.account(r);
		return account == null ? Backend.status(1) : withHistory(Backend.status(0), account);
	}

	private Object cycleLength(Request r) throws Exception {
		Account account = store.account(r);
		Period p = account == null ? null : account.periods.get(LocalDate.parse(r.param("start_date")));
		if (p == null) {
			return Backend.status(1);
		}
		p.cycleLength = r.intParam("cycle_length");
		p.cycleEnd = p.expectCycleEnd = p.start.plusDays(p.cycleLength);
		return cycleState(account);
	}

	private Object preference(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		account.target = r.intParam("target");
		account.pregnancy = r.intParam("pregnancy");
		account.regularity = r.intParam("regularity");
		return Backend.status(0);
	}
}

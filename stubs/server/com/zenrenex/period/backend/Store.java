package com.zenrenex.period.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Stand-in for the app's back end: the data it keeps, in memory (devices, accounts with their
 * encoded passwords and tokens, periods, settings, product states, usage records, news). Areas keep any
 * further data of their own in their own classes.
 */
public final class Store {

	public static final class Device {
		public int id;
		public String description;
		public String language;
		public final List<String> usage = new ArrayList<String>();
	}

	public static final class Account {
		public int id;
		public String token;
		public String deviceId;
		public String userLocal;
		public String email;
		public String uncertificateEmail;
		public String phone;
		/** as the app sends it: util.Codec.encode of the password */
		public String password;
		public String emailTips;
		public String passwordTips;
		public String areaCode;
		public String[] pushIds;
		public int target = -1;
		public int pregnancy = -1;
		public int regularity = -1;
		/** by start date */
		public final TreeMap<LocalDate, Period> periods = new TreeMap<LocalDate, Period>();
		/** product alias to state name (ProductInfo.ProductState); absent = the catalog's state */
		public final Map<String, String> products = new HashMap<String, String>();
		public final Map<String, LocalDate> purchaseDates = new HashMap<String, LocalDate>();
		public final Set<String> shownProducts = new HashSet<String>();
		/** feedback chat by appType: messages oldest first (FeedbackArea) */
		public final Map<String, List<JSONObject>> feedback = new HashMap<String, List<JSONObject>>();
		/** the feedback messages the app has fetched (FeedbackArea); the service team's others are new */
		public final Set<JSONObject> fetched = new HashSet<JSONObject>();
		/** feedback media by file name */
		public final Map<String, byte[]> media = new HashMap<String, byte[]>();
	}

	public static final class Period {
		public LocalDate start;
		public LocalDate periodEnd;
		public LocalDate cycleEnd;
		public LocalDate expectPeriodEnd;
		public LocalDate expectCycleEnd;
		public int cycleLength;
		public int periodLength;
		public int state;

		/** The end of its cycle (the expected one while the cycle is open). */
		public LocalDate end() {
			return cycleEnd.isAfter(start) ? cycleEnd : expectCycleEnd;
		}

		JSONObject toJson() throws Exception {
			return new JSONObject().put("start_date", start.toString())
					.put("period_end_date", periodEnd.toString()).put("cycle_end_date", cycleEnd.toString())
					.put("expect_period_end_date", expectPeriodEnd.toString())
					.put("expect_cycle_end_date", expectCycleEnd.toString()).put("cycle_length", cycleLength)
					.put("period_length", periodLength).put("state", state);
		}
	}

	/** A news item (NewsArea); tag holds its tags, comma separated. */
	public static final class News {
		public int id;
		public String title;
		public String describe;
		public String tag;
		public LocalDate date;
		/** times shared; null = never */
		public Integer shares;
	}

	public final Map<String, Device> devices = new HashMap<String, Device>();
	public final Map<String, Account> accounts = new HashMap<String, Account>();
	/** the id of the newest gift offered (request_badge); 0 = none yet */
	public int giftId;
	/** the update package offered for download (FeedbackArea); null = none */
	public byte[] updateFile;
	/** what the update brings, shown in the update dialog */
	public String updateNote;
	/** the update's version name, the boot check's latest version; null = none */
	public String updateVersion;
	/** news by id; tag classes (in order) to their tags */
	public final TreeMap<Integer, News> news = new TreeMap<Integer, News>();
	public final Map<String, List<String>> tagClasses = new LinkedHashMap<String, List<String>>();

	/** The account of the request's token, or null. */
	public Account account(Backend.Request request) {
		String token = request.param("token");
		return token == null ? null : accounts.get(token);
	}

	/**
	 * The period whose cycle holds the request's year-month-date (type cur), or the one before
	 * (pre) or after (post) it; null when there is none.
	 */
	public static Period cycleOf(Account account, Backend.Request r) {
		LocalDate shown = LocalDate.of(r.intParam("year"), r.intParam("month"), r.intParam("date"));
		LocalDate start = account.periods.floorKey(shown);
		String type = r.param("type");
		if (start != null && type.equals("pre")) {
			start = account.periods.lowerKey(start);
		} else if (start != null && type.equals("post")) {
			start = account.periods.higherKey(start);
		}
		return start == null ? null : account.periods.get(start);
	}

	public Account byEmail(String email) {
		for (Account account : accounts.values()) {
			if (email != null && email.equalsIgnoreCase(account.email)) {
				return account;
			}
		}
		return null;
	}
}

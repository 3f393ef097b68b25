/*
 * Answers each product with the account's own state or else CATALOG's default state, and CATALOG's
 * fee; aliases not in CATALOG are left out. The shown endpoint only records the aliases. VIP is
 * true when any yueyuejia_vip alias is PURCHASED. An unknown token gives status 1.
 */
package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.Account;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's back end: product states and the VIP check. Every product is unpaid
 * (its catalog state) unless something sets the account's state, e.g. a test's own call:
 * account.products.put(alias, "PURCHASED").
 */
final class BillingArea implements Backend.Area {

	/** alias to {state, fee} offered to an account that bought nothing */
	static final Map<String, String[]> CATALOG = new LinkedHashMap<String, String[]>();
	static {
		CATALOG.put("yueyuejia_vip", new String[] { "HIDE", "6" });
		CATALOG.put("yueyuejia_vip_1", new String[] { "HIDE", "12" });
		CATALOG.put("yueyuejia_vip_2", new String[] { "HIDE", "30" });
		CATALOG.put("yueyuejia_vip_3", new String[] { "SHOW", "12" });
		CATALOG.put("ovulation_service", new String[] { "HIDE", "30" });
	}

	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		backend.on("/billing/get_product_status/", this::products);
		backend.on("/billing/change_product_status/", this::shown);
		backend.on("/vip/check_vip/", this::vip);
	}

	static String state(Account account, String alias) {
		String state = account.products.get(alias);
		return state != null ? state : CATALOG.get(alias)[0];
	}

	private Object products(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		JSONArray aliases = new JSONArray(r.param("product_list"));
		JSONArray products = new JSONArray();
		for (int i = 0; i < aliases.length(); i++) {
			String alias = aliases.getString(i);
			if (CATALOG.containsKey(alias)) {
				LocalDate bought = account.purchaseDates.get(alias);
				products.put(new JSONObject().put("alias", alias).put("state", state(account, alias))
						.put("fee", CATALOG.get(alias)[1]).put("purchase_date", bought == null ? "" : bought.toString()));
			}
		}
		return Backend.status(0).put("products", products);
	}

	/** Records that the products were shown to the account. */
	private Object shown(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		JSONArray aliases = new JSONArray(r.param("product_list"));
		for (int i = 0; i < aliases.length(); i++) {
			account.shownProducts.add(aliases.getString(i));
		}
		return Backend.status(0);
	}

	private Object vip(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		boolean vip = false;
		for (String alias : CATALOG.keySet()) {
			vip |= alias.startsWith("yueyuejia_vip") && "PURCHASED".equals(state(account, alias));
		}
		return Backend.status(0).put("vip", vip);
	}
}

package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.Account;

/**
 * Stand-in for the app's back end: the portal page of the main screen's web tab. The tab posts the
 * account's token as the whole request body; the page greets the account and names the newest
 * gift (the one request_badge announces).
 */
final class PortalArea implements Backend.Area {

	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		backend.on("/clientportal/android_menstruation_portal/", this::portal);
	}

	private Object portal(Request r) {
		Account account = null;
		// the body is the bare token, which the form parser keeps as a parameter name
		for (String token : r.params.keySet()) {
			if (store.accounts.containsKey(token)) {
				account = store.accounts.get(token);
			}
		}
		if (account == null) {
			return "<html><head><title>Portal</title></head><body><p>Please log in again.</p></body></html>";
		}
		String gift = store.giftId == 0 ? "No gift yet." : "Gift " + store.giftId + " is waiting for you.";
		return "<html><head><title>Portal</title></head><body><p>Account " + account.id + "</p><p>" + gift
				+ "</p></body></html>";
	}
}

package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.Account;
import com.zenrenex.period.backend.Store.Device;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the app's back end: devices, accounts (register, login, e-mail and password),
 * the boot and time checks, push ids, the web-tab badge and usage statistics.
 */
final class AccountArea implements Backend.Area {

	/** The device clock may differ from the server's by at most this much. */
	static final long TIME_TOLERANCE = 24L * 3600 * 1000;

	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		backend.on("/user_register/get_deviceid/", this::deviceId);
		backend.on("/update_manager/new_boot_request/", this::boot);
		backend.on("/menstruation/check_time/", r -> Backend.status(timeOk(r) ? 0 : 10004));
		backend.on("/user_register/add_user/", this::addUser);
		backend.on("/user_register/check_phone/", this::checkPhone);
		backend.on("/user_register/check_email_v2/", r -> Backend.status(emailStatus(r.param("email"), null)));
		backend.on("/user_register/get_email_tips/", this::emailTips);
		backend.on("/user_register/get_password_tips/", this::passwordTips);
		backend.on("/user_register/forget_pwd/", r -> new JSONObject().put("status",
				store.byEmail(r.param("email")) == null ? "non_exist" : "success"));
		backend.on("/user_register/modify_userinfo/", this::modifyUserInfo);
		backend.on("/user_register/modify_password/", this::modifyPassword);
		backend.on("/user_register/modify_email/", this::modifyEmail);
		backend.on("/user_register/login/", this::login);
		backend.on("/user_register/get_userinfo/", this::userInfo);
		backend.on("/apush/upload_baidu_push_id/", this::pushId);
		backend.on("/badge_cops/request_badge/", r -> new JSONObject().put("gift_id", store.giftId));
		backend.on("/statistics/upload_usage/", this::usage);
	}

	private static boolean timeOk(Request r) {
		return Math.abs(Long.parseLong(r.param("time_stamp")) - System.currentTimeMillis()) <= TIME_TOLERANCE;
	}

	private Object deviceId(Request r) throws Exception {
		Device device = new Device();
		device.id = store.devices.size() + 1;
		device.description = r.param("description");
		device.language = r.param("language");
		store.devices.put(device.id + "", device);
		return Backend.status(0).put("device_id", device.id);
	}

	private Object boot(Request r) throws Exception {
		Account account = store.account(r);
		return Backend.status(0)
				.put("check_time", Backend.status(timeOk(r) ? 0 : 10004))
				.put("message_number", new JSONObject().put("newmessages",
						account == null ? 0 : FeedbackArea.newMessages(account)))
				.put("latest_version", new JSONObject().put("version",
						store.updateVersion == null ? "not_found" : store.updateVersion))
				.put("get_auth", Backend.status(account == null ? 0 : 1))
				.put("update_request", store.updateFile == null ? new JSONObject().put("status", "no_update")
						: new JSONObject().put("status", "update").put("content", store.updateNote)
								.put("url", "http://server.example/update_manager/download/"));
	}

	private Object addUser(Request r) throws Exception {
		Account account = new Account();
		account.id = store.accounts.size() + 1;
		account.token = UUID.randomUUID().toString();
		account.deviceId = r.deviceId;
		account.userLocal = r.param("user_local");
		store.accounts.put(account.token, account);
		return new JSONObject().put("status", "success").put("token", account.token);
	}

	private Object checkPhone(Request r) {
		for (Account account : store.accounts.values()) {
			if (r.param("phone").equals(account.phone)) {
				return "no";
			}
		}
		return "yes";
	}

	/** 0 free, 20001 not an e-mail address, 20002 used by an account other than self */
	private int emailStatus(String email, Account self) {
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return 20001;
		}
		Account owner = store.byEmail(email);
		return owner == null || owner == self ? 0 : 20002;
	}

	/** The e-mail tip of the newest account registered on the requesting device. */
	private Object emailTips(Request r) throws Exception {
		Account newest = null;
		for (Account account : store.accounts.values()) {
			if (account.deviceId != null && account.deviceId.equals(r.deviceId) && account.emailTips != null
					&& !account.emailTips.isEmpty() && (newest == null || account.id > newest.id)) {
				newest = account;
			}
		}
		return new JSONObject().put("status", newest == null ? "not_found" : newest.emailTips);
	}

	private Object passwordTips(Request r) throws Exception {
		Account account = store.byEmail(r.param("email"));
		boolean found = account != null && account.passwordTips != null && !account.passwordTips.isEmpty();
		return new JSONObject().put("status", found ? account.passwordTips : "not_found");
	}

	private Object modifyUserInfo(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null || emailStatus(r.param("email"), account) != 0) {
			return Backend.status(1);
		}
		account.email = r.param("email");
		account.phone = r.param("phone");
		account.password = r.param("password");
		account.emailTips = r.param("email_tips");
		account.passwordTips = r.param("password_tips");
		account.userLocal = r.param("user_local");
		account.areaCode = r.param("area_code");
		return Backend.status(0);
	}

	private Object modifyPassword(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		if (!r.param("old_password").equals(account.password)) {
			return Backend.status(20005);
		}
		account.password = r.param("new_password");
		return Backend.status(0);
	}

	/** The new address waits for confirmation as the uncertified e-mail. */
	private Object modifyEmail(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		int status = emailStatus(r.param("email"), account);
		if (status == 0) {
			account.uncertificateEmail = r.param("email");
		}
		return Backend.status(status);
	}

	private Object login(Request r) throws Exception {
		Account account = store.byEmail(r.param("email"));
		if (account == null) {
			return Backend.status(20001);
		}
		if (!r.param("password").equals(account.password)) {
			return Backend.status(20005);
		}
		return Backend.status(0).put("token", account.token);
	}

	private Object userInfo(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		return Backend.status(0).put("email", account.email).put("uncertificate_email", account.uncertificateEmail)
				.put("phone", account.phone).put("qdid", account.id + "");
	}

	private Object pushId(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		account.pushIds = new String[] { r.param("baidu_channle_id"), r.param("baidu_user_id"), r.param("baidu_app_id") };
		return Backend.status(0);
	}

	/**
	 * Keeps the entries of a usage record ("yyyyMMdd#time_doc.param:...~...") for the device;
	 * answers how many it holds.
	 */
	private Object usage(Request r) throws Exception {
		Device device = store.devices.get(r.deviceId);
		String record = r.param("record");
		if (device == null || record == null || !record.matches("\\d{8}#[^~]*(~\\d{8}#[^~]*)*")) {
			return Backend.status(2);
		}
		for (String day : record.split("~")) {
			String date = day.substring(0, 8);
			for (String entry : day.substring(9).split(":")) {
				if (!entry.isEmpty()) {
					device.usage.add(date + "#" + entry);
				}
			}
		}
		return Backend.status(0).put("count", device.usage.size());
	}
}

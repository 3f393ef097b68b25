package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.Account;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's back end: body records. A record is {id, date, description, pictures};
 * a picture is [hash, part index, detail id, address], its JPEG kept under its hash (the SHA-1 of
 * its bytes) and served at the address. upload_character takes the multipart parts token,
 * description, date, nums (JSON [part index, detail id, ...], a pair a picture) and pic0..picN;
 * get_characters lists the account's records oldest first (the app turns the list round). A
 * record whose last picture is deleted is gone.
 */
final class BodyRecordArea implements Backend.Area {

	static final String PICTURES = "http://server.example/menstruation/charac_pic/?pic_name=";

	/** per account: its records */
	private final Map<Account, List<JSONObject>> records = new HashMap<>();
	/** pictures by hash */
	private final Map<String, byte[]> pictures = new HashMap<>();
	private int lastId;
	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		backend.on("/menstruation/get_characters/", this::list);
		backend.on("/menstruation/upload_character/", this::upload);
		backend.on("/menstruation/delete_charac_pic/", this::deletePicture);
		backend.on("/menstruation/modify_charac_desc/", this::describe);
		backend.on("/menstruation/charac_pic/", r -> pictures.get(r.param("pic_name")));
	}

	private List<JSONObject> records(Account account) {
		return records.computeIfAbsent(account, a -> new ArrayList<>());
	}

	private Object list(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		List<JSONObject> list = new ArrayList<>(records(account));
		list.sort(Comparator.comparing((JSONObject o) -> o.optString("date")).thenComparing(o -> o.optInt("id")));
		return Backend.status(0).put("data", new JSONArray(list));
	}

	/** A record needs a date, a description and at least one picture, each with its pair in nums. */
	private Object upload(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		JSONArray nums = new JSONArray(r.param("nums") == null ? "[]" : r.param("nums"));
		String description = r.param("description");
		if (nums.length() == 0 || nums.length() != 2 * r.files.size() || description == null || r.param("date") == null) {
			return Backend.status(2);
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < r.files.size(); i++) {
			byte[] picture = r.files.get("pic" + i);
			if (picture == null) {
				return Backend.status(2);
			}
			String hash = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(picture)));
			pictures.put(hash, picture);
			list.put(new JSONArray().put(hash).put(nums.getInt(2 * i)).put(nums.getInt(2 * i + 1)).put(PICTURES + hash));
		}
		records(account).add(new JSONObject().put("id", ++lastId).put("date", r.param("date"))
				.put("description", description).put("pictures", list));
		return Backend.status(0);
	}

	private JSONObject record(Account account, Request r) throws Exception {
		for (JSONObject record : records(account)) {
			if (String.valueOf(record.getInt("id")).equals(r.param("record_id"))) {
				return record;
			}
		}
		return null;
	}

	private Object deletePicture(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		JSONObject record = record(account, r);
		JSONArray list = record == null ? new JSONArray() : record.getJSONArray("pictures");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONArray(i).getString(0).equals(r.param("pic_name"))) {
				list.remove(i);
				if (list.length() == 0) {
					records(account).remove(record);
				}
				return Backend.status(0);
			}
		}
		return Backend.status(2);
	}

	private Object describe(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		JSONObject record = record(account, r);
		if (record == null || r.param("description") == null) {
			return Backend.status(2);
		}
		record.put("description", r.param("description"));
		return Backend.status(0);
	}
}

package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.Account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's back end: the feedback chat (messages and their media, per account and
 * appType; each message the user sends gets a stored reply from the service team) and the update
 * package download.
 */
final class FeedbackArea implements Backend.Area {

	static final String MEDIA_URL = "http://api.example/fk/media/?name=";

	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		backend.on("/fk/", this::send);
		backend.on("/fk/get_user_message/", this::messages);
		backend.on("/fk/media/", this::media);
		backend.on("/update_manager/download/", r -> store.updateFile);
	}

	private List<JSONObject> conversation(Account account, Request r) {
		List<JSONObject> messages = account.feedback.get(r.param("appType"));
		if (messages == null) {
			messages = new ArrayList<JSONObject>();
			account.feedback.put(r.param("appType"), messages);
		}
		return messages;
	}

	/** status 0 with the media's file name and the reply; 1 unknown token; 3 a message it cannot keep */
	private Object send(Request r) throws Exception {
		Account account = store.account(r);
		if (account == null) {
			return Backend.status(1);
		}
		List<JSONObject> messages = conversation(account, r);
		String type = r.param("msgType");
		JSONObject message = new JSONObject().put("fromUser", "true").put("msgType", type)
				.put("msgTime", Long.parseLong(r.param("createTime"))).put("feedbackType", r.param("feedbackType"))
				.put("msg_src", r.param("msg_src"));
		JSONObject answer = Backend.status(0);
		if ("text".equals(type) && r.param("content") != null) {
			message.put("msgContent", r.param("content"));
		} else if (("image".equals(type) || "music".equals(type)) && r.files.get("content") != null) {
			String name = account.id + "_" + (account.media.size() + 1) + ("image".equals(type) ? ".png" : ".amr");
			account.media.put(name, r.files.get("content"));
			message.put("msgContent", MEDIA_URL + name).put("voiceLength", r.param("contentLength"));
			answer.put("filename", name);
		} else {
			return Backend.status(3);
		}
		messages.add(message);
		int sent = 0;
		for (JSONObject m : messages) {
			sent += "true".equals(m.getString("fromUser")) ? 1 : 0;
		}
		String reply = "We have received your " + sent + (sent == 1 ? " message" : " messages")
				+ ". The service team will answer you here soon.";
		messages.add(new JSONObject().put("fromUser", "false").put("msgType", "text")
				.put("msgTime", System.currentTimeMillis() / 1000).put("msgContent", reply));
		return answer.put("reply", reply);
	}

	/** [{status}, [messages, newest first]]; status 1 for an unknown token */
	private Object messages(Request r) throws Exception {
		Account account = store.account(r);
		JSONArray answer = new JSONArray().put(Backend.status(account == null ? 1 : 0));
		if (account != null) {
			JSONArray list = new JSONArray();
			List<JSONObject> messages = conversation(account, r);
			for (int i = messages.size() - 1; i >= 0; i--) {
				list.put(messages.get(i));
				account.fetched.add(messages.get(i));
			}
			answer.put(list);
		}
		return answer;
	}

	/** How many of the service team's messages to the account it has not fetched yet. */
	static int newMessages(Account account) {
		int count = 0;
		for (List<JSONObject> messages : account.feedback.values()) {
			for (JSONObject m : messages) {
				count += "false".equals(m.optString("fromUser")) && !account.fetched.contains(m) ? 1 : 0;
			}
		}
		return count;
	}

	/** The named media file of the token's account (404 for any other). */
	private Object media(Request r) {
		Account account = store.account(r);
		return account == null ? null : account.media.get(r.param("name"));
	}
}

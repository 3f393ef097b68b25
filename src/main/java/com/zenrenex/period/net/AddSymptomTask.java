/*
 * Sends a new custom symptom's name and icon id to the server on a background thread, using the
 * stored user's token. A successful reply becomes a CustomSymptomType built from the local name
 * and icon plus the id the server assigns. The result passes from addSymptom through
 * doInBackground to onPostExecute, which runs on the main thread and calls exactly one listener
 * method.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.data.Symptom.CustomSymptomType;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONObject;

/**
 * 添加 自定义 symptom
 */
public final class AddSymptomTask extends AsyncTask<Object, Void, TaskResult> {

	private String symptomName;
	private int iconId;
	private AddSymptomListener listener;
	private UserInfo user;

	public AddSymptomTask(Context context, String symptomName,
			int iconId, AddSymptomListener listener) {
		// The user is read once, at construction; addSymptom dereferences it inside the try, so a
		// null user ends in the catch branch and an error result.
		user = LocalDataStore.getUserInfo(context);
		this.symptomName = symptomName;
		this.iconId = iconId;
		this.listener = listener;
	}

	private TaskResult addSymptom() {
		HttpRequest request = new HttpRequest();
		String url = "http://server.example/menstruation/add_custom_symptom/";
		// Stays -1 when the request or parsing fails before a status is read, so the failure
		// result then carries -1.
		int status = -1;
		try {
			String token2 = user.getToken2();
			String ret = request.setUrl(url).setParams("token", token2, "name", symptomName, "icon_id", iconId + "")
					.execute();
			JSONObject json = new JSONObject(ret);
			status = json.getInt("status");
			if (status == 0) {
				int symId = json.getInt("sym_id");
				// 返回一个 CustomSymptomType对象
				Symptom.CustomSymptomType cst = new Symptom.CustomSymptomType(symptomName, symId, iconId);
				return new TaskResult(0, cst);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new TaskResult(1, status);
	}

	@Override
	protected TaskResult doInBackground(Object... params) {
		return addSymptom();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		if (result.status == 0) {
			listener.onSymptomAdded((Symptom.CustomSymptomType) result.data);
		} else {
			listener.onError(result.errorCode);
		}
	}
}

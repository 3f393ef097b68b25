/*
 * Fetches ovulation delivery details in the background and hands them to the owning tab on the UI
 * thread. The token is read in the constructor, doInBackground performs the request, and
 * onPostExecute stores and shows the result only when one was parsed.
 */
package com.zenrenex.period;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.net.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

final class FetchOvulationDeliverTask extends AsyncTask {
	private String token;
	final TabOvulationDeliver tab;

	public FetchOvulationDeliverTask(TabOvulationDeliver tab, Context context) {
		this.tab = tab;
		// Read when the task is created, on the caller's thread, so the background step does not
		// touch local storage.
		this.token = LocalDataStore.getUserInfo(context).getToken();
	}

	/**
	 * Returns the first entry of the response's array as an info object, or null when the status
	 * is not 0 or anything throws.
	 */
	private OvulationDeliverInfo fetchDeliver() {
		HttpRequest request = new HttpRequest();
		try {
			request.setUrl("http://server.example/menstruation/get_ovulation_cod/").addParams("token", this.token);
			String response = request.send();
			JSONObject json = new JSONObject(response);
			// A status of 0 marks success; any other value falls through to null.
			if (json.getInt("status") == 0) {
				JSONArray deliveris = json.getJSONArray("ovulation_cod");
				// Only the first element is used; an empty array throws and ends in null.
				JSONObject jsonDeliver = deliveris.getJSONObject(0);

				OvulationDeliverInfo deliver = new OvulationDeliverInfo(
						tab);
				deliver.timestamp = jsonDeliver.getLong("timestamp");
				deliver.userName = jsonDeliver.getString("user_name");
				deliver.telephone = jsonDeliver.getString("telphone");

				deliver.address = jsonDeliver.getString("address");
				return deliver;
			}
		} catch (Exception e) {
			// Every failure, network or JSON, is logged and turned into a null result.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		return fetchDeliver();
	}

	@Override
	protected final void onPostExecute(Object result) {
		OvulationDeliverInfo deliver = (OvulationDeliverInfo) result;
		super.onPostExecute(deliver);
		// On null the tab keeps whatever delivery info it already had.
		if (null != deliver) {
			this.tab.deliverInfo = deliver;
			this.tab.showDeliverInfo(deliver);
		}
	}
}

/*
 * Submits an ovulation order with the user's phone number in the background, then reports success
 * or failure to the purchase tab on the UI thread. The token is read when the task is created;
 * doInBackground returns a Boolean that onPostExecute reads.
 */
package com.zenrenex.period;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.net.HttpRequest;

import org.json.JSONObject;

final class SubmitOvulationOrderTask extends AsyncTask {
	private String telephone;
	private String token;
	final TabOvulationPurchase tab;

	public SubmitOvulationOrderTask(TabOvulationPurchase tab,
			Context context, String telephone) {
		this.tab = tab;
		this.token = LocalDataStore.getUserInfo(context).getToken();
		this.telephone = telephone;
	}

	/**
	 * Returns true only when the server answers with status 0; any other status or exception gives
	 * false.
	 */
	private Boolean submitOrder() {
		try {
			String response = new HttpRequest()
					.setUrl("http://server.example/menstruation/add_ovulation_cod/")
					.addParams("token", this.token, "user_name", "", "telphone",
							this.telephone, "address", "", "type", "1").send();
			JSONObject json = new JSONObject(response);
			if (json.getInt("status") == 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		return submitOrder();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);
		// Progress is hidden on both outcomes, before either branch runs.
		this.tab.hideProgress();
		if (((Boolean) result).booleanValue()) {
			TabOvulationPurchase.onOrderSubmitted(this.tab);
		} else {
			Toast.makeText(
					this.tab.activity,
					StringIds.ovulationOrderFailed, 1).show();
		}
	}
}

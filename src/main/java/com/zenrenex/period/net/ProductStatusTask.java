/*
 * Sends a list of product ids to the server on a background thread, as a JSON array string
 * alongside the user's token. The constructor copies the ids into a JSONArray once, and
 * changeStatus sends it. Server status 0 counts as success and produces no callback; any other
 * outcome calls onError.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductStatusTask extends AsyncTask<Object, Void, TaskResult> {

	private UserInfo user;
	private ProductStatusListener listener;
	private JSONArray productList;
	
	/**
	 * @param productIds 产品 列表
	 */
	public ProductStatusTask(Context context, ProductStatusListener listener, String... productIds) {
		this.listener = listener;
		user = LocalDataStore.getUserInfo(context);
		productList = new JSONArray();
		// Ids keep their argument order; with no ids the array serialises as [].
		for(int i = 0 ; i < productIds.length; i++){
			productList.put(productIds[i]);
		}
	}

	private TaskResult changeStatus() {
		String url = "http://server.example/billing/change_product_status/";
		// Stays -1 if the request fails before a reply is parsed.
		int status = -1;
		try {
			HttpRequest request = new HttpRequest();
			String token2 = user.getToken2();
			String ret = request.setUrl(url).setParams("token", token2,"product_list", productList.toString())
					.execute();
			JSONObject json = new JSONObject(ret);
			status = json.getInt("status");
			if (status == 0) {
				return new TaskResult(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new TaskResult(1, status);
	}

	@Override
	protected TaskResult doInBackground(Object... params) {
		return changeStatus();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		if (result.status == 0) {
			// the listener has no success callback
		} else {
			listener.onError(result.errorCode);
		}
	}
}

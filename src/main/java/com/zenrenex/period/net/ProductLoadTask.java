/*
 * Looks up the state, fee and purchase date of the given products in the background, using the
 * stored user's token, and delivers either a ProductInfo array or an error code to the callback on
 * the main thread.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.ProductInfo;
import com.zenrenex.period.data.ProductInfo.ProductState;
import com.zenrenex.period.data.UserInfo;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductLoadTask extends AsyncTask<Object, Void, TaskResult> {

	private UserInfo user;
	private ProductLoadCallback listener;
	private JSONArray productList;

	/**
	 * @param productIds 产品 列表
	 */
	public ProductLoadTask(Context context, ProductLoadCallback listener, String... productIds) {
		this.listener = listener;
		user = LocalDataStore.getUserInfo(context);
		// The ids become a JSON array that is sent as one string; ids "a" and "b" give ["a","b"].
		productList = new JSONArray();
		for (int i = 0; i < productIds.length; i++) {
			productList.put(productIds[i]);
		}
	}

	private TaskResult loadProducts() {
		String url = "http://server.example/billing/get_product_status/";
		// Stays -1 unless a status is read from the response.
		int status = -1;
		try {
			HttpRequest request = new HttpRequest();
			String ret = request.setUrl(url).setParams("token", user.getToken2(), "product_list", productList.toString())
					.execute();
			JSONObject json = new JSONObject(ret);
			status = json.getInt("status");
			if (status == 0) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				JSONArray array = json.getJSONArray("products");
				ProductInfo[] products = new ProductInfo[array.length()];
				for (int i = 0; i < array.length(); i++) {
					JSONObject product = array.getJSONObject(i);
					// purchase_date is given for purchased products only
					String date = product.optString("purchase_date", "");
					String alias = product.getString("alias");
					// valueOf throws for a state name that ProductState lacks, which sends the
					// whole load to the error result.
					ProductState state = ProductState.valueOf(product.getString("state"));
					// An empty or missing purchase_date picks the constructor without a date;
					// otherwise the date is parsed as yyyy-MM-dd, and a parse failure also ends in
					// the error result.
					products[i] = "".equals(date) ? new ProductInfo(alias, state, product.getString("fee"))
							: new ProductInfo(alias, state, product.getString("fee"), df.parse(date));
				}
				return new TaskResult(0, products);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A nonzero status, or an exception, returns code 1 with the status read so far: -1 before
		// any status was read, possibly 0 after a later parse failure. onPostExecute sends every
		// nonzero code to onError.
		return new TaskResult(1, status);
	}

	@Override
	protected TaskResult doInBackground(Object... params) {
		return loadProducts();
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		if (result.status == 0) {
			listener.onProductsLoaded((ProductInfo[]) result.data);
		} else {
			listener.onError(result.errorCode);
		}
	}
}

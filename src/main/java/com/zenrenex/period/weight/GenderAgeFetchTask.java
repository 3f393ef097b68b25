/*
 * Background task that posts the token to the gender-and-age endpoint and hands the raw JSON to a
 * GenderAgeCallback on the UI thread. The response is returned only when its status field is 0.
 * Any other status, a body that is not JSON or any exception yields null, which onPostExecute
 * reports as onError(-1).
 */
package com.zenrenex.period.weight;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrenex.period.net.HttpRequest;

import org.json.JSONObject;

final class GenderAgeFetchTask extends AsyncTask {
	private GenderAgeCallback callback = null;
	private String token = null;
	private Context context;
	private String url = "https://records.example/record_manager/get_gender_age/";

	public GenderAgeFetchTask(final Context context,
			final GenderAgeCallback callback, final String token) {
		this.context = context;
		this.callback = callback;
		this.token = token;
	}

	private String requestGenderAge() {
		final HttpRequest request = new HttpRequest();
		try {
			
			final String response = request.setUrl(url)
					.setParams(new String[] { "token", token }).send();
			final JSONObject responseObj = new JSONObject(response);
			if (responseObj.getInt("status") == 0) {
				return response;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected final Object doInBackground(final Object... arg0) {
		return requestGenderAge();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		String result2 = (String) result;
		if (result2 == null) {
			// With no callback set, the result is dropped.
			if (callback != null) {
				callback.onError(-1);
			}
		} else {
			if (callback != null) {
				callback.onResult(result2);
			}
		}
	}

}

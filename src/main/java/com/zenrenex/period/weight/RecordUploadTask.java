/*
 * Background task that either uploads record data or fetches the records for a month, depending on
 * which constructor is used, and reports to a RecordUploadCallback on the UI thread.
 * requestRecords sends the request and maps the JSON status field: 0 gives the response text and
 * "0", and 10002 gives only "10002". Any other status or any exception gives null, which
 * onPostExecute reports as onError(-1).
 */
package com.zenrenex.period.weight;

import android.os.AsyncTask;

import com.zenrenex.period.net.HttpRequest;

import org.json.JSONObject;

public final class RecordUploadTask extends AsyncTask {
	private String token;
	private String data;
	private RecordUploadCallback callback;
	private boolean isUpload;
	private int birthYear;
	private int birthMonth;
	private int birthDay;
	private String gender = null;
	private String uploadUrl = "https://records.example/record_manager/upload/";
	private String fetchUrl = "https://records.example/record_manager/get_record/";
	private String month;
	private String flag;

	/**
	 * Upload that includes birth date and gender; a non-null gender causes all four extra fields
	 * to be sent.
	 */
	public RecordUploadTask(final String token, final String data,
			final int year, final int month, final int day,
			final String gender, final RecordUploadCallback callback) {
		this.token = token;
		this.data = data;
		this.birthYear = year;
		this.birthMonth = month;
		this.birthDay = day;
		this.gender = gender;
		this.callback = callback;
		this.isUpload = true;
	}

	/**
	 * Upload with data only; gender stays null, so no birth fields are sent.
	 */
	public RecordUploadTask(final String token, final String data,
			final RecordUploadCallback callback) {
		this.token = token;
		this.data = data;
		this.callback = callback;
		this.isUpload = true;
	}

	/**
	 * Fetch mode, which sends the month and flag instead of data.
	 */
	public RecordUploadTask(final String token, final String month,
			final String flag, final RecordUploadCallback callback) {
		this.token = token;
		this.month = month;
		this.callback = callback;
		this.flag = flag;
		this.isUpload = false;
	}

	private String[] requestRecords() {
		String result;
		String[] results = null;
		
		final HttpRequest request = new HttpRequest();
		try {
			if (isUpload) {
				if (this.gender != null) {
					// Params are flat key-value pairs, and the birth fields are sent as decimal
					// strings.
					result = request
							.setUrl(uploadUrl)
							.setParams(new String[] { "token", token, "data", data,
									"birthyear", this.birthYear + "",
									"birthmonth", this.birthMonth + "",
									"birthday", this.birthDay + "", "gender",
									this.gender }).send();
				} else {
					result = request.setUrl(uploadUrl)
							.setParams(new String[] { "token", token, "data", data })
							.send();
				}
			} else {
				result = request
						.setUrl(fetchUrl)
						.setParams(new String[] { "token", token, "current_month",
								this.month, "flag", this.flag }).send();
			}
			
			final JSONObject responseObj = new JSONObject(result);
			if (responseObj.getInt("status") == 0) {
				results = new String[2];
				results[0] = result;
				results[1] = "0";
			} else if (responseObj.getInt("status") == 10002) {
				// For status 10002, index 0 stays null, so callers have to check index 1 before
				// reading the response text.
				results = new String[2];
				results[1] = "10002";
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return results;
	}

	@Override
	protected final Object doInBackground(final Object... arg0) {
		return requestRecords();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		String[] result2 = (String[]) result;
		if (result2 == null) {
			if (callback != null) {
				callback.onError(-1);
			}
		} else {
			if (callback != null) {
				callback.onRecordsLoaded(result2);
			}
		}
	}

}

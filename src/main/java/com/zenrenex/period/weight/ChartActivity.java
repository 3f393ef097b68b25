/*
 * Routes the user into the weight screens. On first use (a remind_setting flag, default true), it
 * asks the server through RecordUploadTask and picks a screen from the status. Status "10002"
 * opens BaseInfoActivity, while "0" opens WeightManageActivity and clears the flag. Later visits
 * open WeightManageActivity directly, and every path finishes this activity.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.R;

public class ChartActivity extends BaseActivity implements RecordUploadCallback {
	private String token = null;
	private SharedPreferences preferences;

	@Override
	public final void onError(int errorCode) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		onBackPressed();
		Toast.makeText(this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public final void onRecordsLoaded(String[] records) {
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}
		// Any other status closes this activity without opening another.
		if (records[1].equalsIgnoreCase("10002")) {
			Intent intent = new Intent();
			intent.putExtra("token", token);
			intent.setClass(this, BaseInfoActivity.class);
			startActivity(intent);
		} else if (records[1].equalsIgnoreCase("0")) {
			Intent intent = new Intent();
			intent.putExtra("token", token);
			intent.setClass(this, WeightManageActivity.class);
			startActivity(intent);
			preferences.edit().putBoolean("is_weight_first_flag", false).commit();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		token = i.getStringExtra("token");
		if (token == null) {
			token = "user:login:YOUR_TOKEN_HERE";
		}

		preferences = getSharedPreferences("remind_setting", MODE_PRIVATE);

		if (preferences.getBoolean("is_weight_first_flag", true)) {

			showDialog(0);
			RecordUploadTask uploadTask =
					new RecordUploadTask(token, "2013-07", "isfirst", this);
			uploadTask.execute(new String[0]);
		} else {
			Intent intent = new Intent();
			intent.putExtra("token", token);
			intent.setClass(this, WeightManageActivity.class);
			startActivity(intent);
			finish();
		}
	}

}

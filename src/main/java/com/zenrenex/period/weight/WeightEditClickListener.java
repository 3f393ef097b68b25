/*
 * Opens SetWeightActivity to edit the weight, passing the token, the title, two button labels, the
 * input hint and an allowed range of 20 to 400.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrenex.period.StringIds;

final class WeightEditClickListener implements View.OnClickListener {
	final WeightManageActivity activity;
	private final SharedPreferences preferences;
	
	WeightEditClickListener(final WeightManageActivity activity, final SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent();
		intent.putExtra("token", activity.token);
		intent.putExtra("title", activity.getString(StringIds.weight_edit_title));
		intent.putExtra("button1", activity.getString(StringIds.weight_edit_button1));
		intent.putExtra("button2", activity.getString(StringIds.weight_edit_button2));
		intent.putExtra("input_tip",
				activity.getString(StringIds.weight_input_tip));
		intent.putExtra("min", 20);
		intent.putExtra("max", 400);
		// The starting value is the last saved weight from preferences, or 68.8 when none is
		// stored. It is sent as a string such as "68.8" rather than as a float.
		intent.putExtra("initValue", preferences.getFloat("weight_weight_value", 68.8f)
				+ "");
		intent.putExtra("type", "weight");
		intent.setClass(activity, SetWeightActivity.class);
		activity.startActivity(intent);
	}
}

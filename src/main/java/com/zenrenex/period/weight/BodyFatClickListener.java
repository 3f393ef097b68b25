/*
 * Opens SetItemValueActivity to enter a value of type "ifat", passing the activity's token, the
 * title and explanatory text from string resources, and an integer range of 1 to 20 with 4 as the
 * starting value.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

import com.zenrenex.period.StringIds;

final class BodyFatClickListener implements View.OnClickListener {
	final WeightManageActivity activity;

	BodyFatClickListener(final WeightManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent();
		intent.putExtra("token", activity.token);
		intent.putExtra("title",
				activity.getString(StringIds.ifat_title));
		intent.putExtra("text",
				activity.getString(StringIds.ifat_text));
		intent.putExtra("value_max", 20);
		intent.putExtra("initValue", 4);
		intent.putExtra("type", "ifat");
		intent.putExtra("value_min", 1);
		intent.setClass(activity, SetItemValueActivity.class);
		activity.startActivity(intent);
	}
}

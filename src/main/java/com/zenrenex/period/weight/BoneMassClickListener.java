/*
 * Opens SetDoubleItemValueActivity to enter a value of type "bone", passing the activity's token,
 * title and text strings, and an integer range of 1 to 10.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

import com.zenrenex.period.StringIds;

final class BoneMassClickListener implements View.OnClickListener {
	final WeightManageActivity activity;

	BoneMassClickListener(final WeightManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent();
		intent.putExtra("token", activity.token);
		intent.putExtra("title",
				activity.getString(StringIds.bone_title));
		intent.putExtra("text",
				activity.getString(StringIds.bone_text));
		intent.putExtra("value_max", 10);
		intent.putExtra("value_min", 1);
		intent.putExtra("type", "bone");
		// Unlike the range bounds, the starting value is put as a float extra, so the receiving
		// activity has to read it with the float getter.
		intent.putExtra("initValue", 4.5f);
		intent.setClass(activity, SetDoubleItemValueActivity.class);
		activity.startActivity(intent);
	}
}

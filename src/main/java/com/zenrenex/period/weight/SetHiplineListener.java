/*
 * On click, opens SetWeightActivity with the token, the hipline title, two button labels and an
 * input tip, bounds of 20 to 150, an initial value of 100 and the type hipline.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

import com.zenrenex.period.StringIds;

final class SetHiplineListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	SetHiplineListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("token", activity.token);
		intent.putExtra("title", activity.getString(StringIds.hiplineTitle));
		intent.putExtra("button1", activity.getString(StringIds.firstButton));
		intent.putExtra("button2", activity.getString(StringIds.secondButton));
		intent.putExtra("input_tip", activity.getString(StringIds.hiplineInputTip));
		// This screen takes the keys min and max instead of value_min and value_max, and takes
		// initValue as the string 100 rather than a number.
		intent.putExtra("min", 20);
		intent.putExtra("max", 150);
		intent.putExtra("initValue", "100");
		intent.putExtra("type", "hipline");
		intent.setClass(activity, SetWeightActivity.class);
		activity.startActivity(intent);
	}
}

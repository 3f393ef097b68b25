/*
 * On click, opens SetWeightActivity with the token, the waistline title, two button labels and an
 * input tip, bounds of 20 to 150, an initial value of 80 and the type waistline.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

import com.zenrenex.period.StringIds;

final class SetWaistlineListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	SetWaistlineListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("token", activity.token);
		intent.putExtra("title", activity.getString(StringIds.waistlineTitle));
		intent.putExtra("button1", activity.getString(StringIds.firstButton));
		intent.putExtra("button2", activity.getString(StringIds.secondButton));
		intent.putExtra("input_tip", activity.getString(StringIds.waistlineInputTip));
		intent.putExtra("min", 20);
		intent.putExtra("max", 150);
		// initValue is the string 80, not a number, and the bounds use the keys min and max, as in
		// SetHiplineListener.
		intent.putExtra("initValue", "80");
		intent.putExtra("type", "waistline");
		intent.setClass(activity, SetWeightActivity.class);
		activity.startActivity(intent);
	}
}

package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

import com.zenrenex.period.StringIds;

/**
 * Water goes to SetDoubleItemValueActivity. Its start value is the float 50.5, inside the int
 * bounds 20 and 90.
 */
final class SetWaterListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	SetWaterListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("token", activity.token);
		intent.putExtra("title", activity.getString(StringIds.waterTitle));
		intent.putExtra("text", activity.getString(StringIds.waterText));
		intent.putExtra("value_max", 90);
		intent.putExtra("initValue", 50.5F);
		intent.putExtra("type", "water");
		intent.putExtra("value_min", 20);
		intent.setClass(activity, SetDoubleItemValueActivity.class);
		activity.startActivity(intent);
	}
}

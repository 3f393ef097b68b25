/*
 * On click, opens SetDoubleItemValueActivity with the token, the localized fat title and text, an
 * int range of 1 to 80, an initial value of 16.5 and the type fat.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

import com.zenrenex.period.StringIds;

final class SetFatListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	SetFatListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("token", activity.token);
		intent.putExtra("title", activity.getString(StringIds.fatTitle));
		intent.putExtra("text", activity.getString(StringIds.fatText));
		intent.putExtra("value_max", 80);
		intent.putExtra("value_min", 1);
		// initValue is a float extra while the bounds are ints, so the reader needs getFloatExtra
		// for it.
		intent.putExtra("initValue", 16.5F);
		intent.putExtra("type", "fat");
		intent.setClass(activity, SetDoubleItemValueActivity.class);
		activity.startActivity(intent);
	}
}

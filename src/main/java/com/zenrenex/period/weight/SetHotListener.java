/*
 * On click, opens SetItemValueActivity with the token, the localized hot title and text, an int
 * range of 500 to 6000, an initial value of 2323 and the type hot.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

import com.zenrenex.period.StringIds;

final class SetHotListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	SetHotListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("token", activity.token);
		intent.putExtra("title", activity.getString(StringIds.hotTitle));
		intent.putExtra("text", activity.getString(StringIds.hotText));
		intent.putExtra("value_max", 6000);
		// All the numeric extras here are ints, read back with getIntExtra.
		intent.putExtra("initValue", 2323);
		intent.putExtra("type", "hot");
		intent.putExtra("value_min", 500);
		intent.setClass(activity, SetItemValueActivity.class);
		activity.startActivity(intent);
	}
}

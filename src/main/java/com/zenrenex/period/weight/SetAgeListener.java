/*
 * On click, opens SetItemValueActivity with the token, the localized age title and text, an int
 * range of 1 to 100, an initial value of 30 and the type old.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

import com.zenrenex.period.StringIds;

final class SetAgeListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	SetAgeListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("token", activity.token);
		intent.putExtra("title", activity.getString(StringIds.ageTitle));
		intent.putExtra("text", activity.getString(StringIds.ageText));
		intent.putExtra("value_max", 100);
		// initValue goes in as an int, so the reader must use getIntExtra.
		intent.putExtra("initValue", 30);
		intent.putExtra("type", "old");
		intent.putExtra("value_min", 1);
		intent.setClass(activity, SetItemValueActivity.class);
		activity.startActivity(intent);
	}
}

/*
 * On click, opens SetItemValueActivity with the token, the localized mass title and text, an int
 * range of 20 to 80, an initial value of 45 and the type mass.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

import com.zenrenex.period.StringIds;

final class SetMassListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	SetMassListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("token", activity.token);
		intent.putExtra("title", activity.getString(StringIds.massTitle));
		intent.putExtra("text", activity.getString(StringIds.massText));
		intent.putExtra("value_max", 80);
		intent.putExtra("type", "mass");
		// Extras are keyed by name, so putting type before initValue, unlike the age listener,
		// changes nothing.
		intent.putExtra("initValue", 45);
		intent.putExtra("value_min", 20);
		intent.setClass(activity, SetItemValueActivity.class);
		activity.startActivity(intent);
	}
}

/*
 * On click, starts ChartHistogramActivity with the activity's token and a fixed selection value of
 * 8 as intent extras.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

final class ChartSelect8Listener implements View.OnClickListener
{
	final WeightManageActivity activity;

	ChartSelect8Listener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		// The token is read at click time, not captured at construction.
		intent.putExtra("token", activity.token);
		intent.putExtra("selection", 8);
		intent.setClass(activity, ChartHistogramActivity.class);
		activity.startActivity(intent);
	}
}

/*
 * On click, starts ChartHistogramActivity with the activity's token and a fixed selection value of
 * 1 as intent extras.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.view.View;

final class ChartSelect1Listener implements View.OnClickListener
{
	final WeightManageActivity activity;

	ChartSelect1Listener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		// The token is read at click time, not captured at construction.
		intent.putExtra("token", activity.token);
		intent.putExtra("selection", 1);
		intent.setClass(activity, ChartHistogramActivity.class);
		activity.startActivity(intent);
	}
}

/*
 * Handles the two choices of a popup shown by SetItemValueActivity: choice 0 leaves the screen
 * through the activity's back handling, and choice 1 opens ChartHistogramActivity with the
 * activity's token and a selection number chosen from its measurement type.
 */
package com.zenrenex.period.weight;

import android.content.Intent;

import com.zenrenex.period.view.TwoChoiceListener;
import com.zenrenex.period.view.TwoChoicePopup;

final class ChartNavigationListener implements TwoChoiceListener
{
	final SetItemValueActivity activity;
	
	ChartNavigationListener(SetItemValueActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onChoice(TwoChoicePopup dialog, int choice)
	{
        
		if(choice == 0)
		{

			this.activity.onBackPressed();
		}
		else if(choice == 1)
		{
			
			
			Intent intent = new Intent();
			intent.putExtra("token", this.activity.token);
			
			// The type is matched ignoring case. Any other type still starts the chart activity,
			// but with no selection extra, and a choice other than 0 or 1 does nothing.
			if(this.activity.type.equalsIgnoreCase("ifat"))
			{
				intent.putExtra("selection", 3);
			}
			else if(this.activity.type.equalsIgnoreCase("hot"))
			{
				intent.putExtra("selection", 6);
			}
			else if(this.activity.type.equalsIgnoreCase("mass"))
			{
				intent.putExtra("selection", 5);
			}
			else if(this.activity.type.equalsIgnoreCase("old"))
			{
				intent.putExtra("selection", 7);
			}
				
			intent.setClass(this.activity, ChartHistogramActivity.class);
			this.activity.startActivity(intent);
		}
	}
}

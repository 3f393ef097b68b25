/*
 * Shows the goal info text in a centered popup built around an InfoPanelView, whose close callback
 * dismisses that popup.
 */
package com.zenrenex.period.weight;

import android.view.Gravity;
import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.view.PopupDialog;

import java.util.LinkedHashMap;

final class GoalOptionsClickListener implements View.OnClickListener {
	final WeightManageActivity activity;

	GoalOptionsClickListener(final WeightManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final InfoPanelView infoRow = new InfoPanelView(activity);
		final PopupDialog picker = new PopupDialog(activity,
				StyleRes.popup, Gravity.CENTER);
		infoRow.setCloseListener(new GoalOptionsDismissListener(this, picker));
		picker.setContentView(infoRow);

		// The popup is shown before the panel gets its title-to-text entry, so the panel is filled
		// while it is already on screen; the LinkedHashMap keeps the entries in the order they are
		// put.
		picker.show(activity);
		final LinkedHashMap<String, String> items = new LinkedHashMap<String, String>();
		items.put(activity.getString(StringIds.goal_info_title),
				activity.getString(StringIds.goal_info_text));
		infoRow.showItems(items);
	}
}

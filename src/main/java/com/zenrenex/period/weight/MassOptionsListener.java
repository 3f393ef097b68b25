/*
 * On click, creates an InfoPanelView in a centered PopupDialog whose close callback dismisses it.
 * It shows the popup, then hands the panel a single localized title and text pair.
 */
package com.zenrenex.period.weight;

import android.view.Gravity;
import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleIds;
import com.zenrenex.period.view.PopupDialog;

import java.util.LinkedHashMap;

final class MassOptionsListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	@Override
	public final void onClick(View view)
	{
		InfoPanelView infoPanel = new InfoPanelView(activity);
		PopupDialog popup =
				new PopupDialog(activity, StyleIds.popupDialog, Gravity.CENTER);
		infoPanel.setCloseListener(new MassOptionsDismissCallback(this, popup));
		popup.setContentView(infoPanel);
		popup.show(activity);
		LinkedHashMap linkedhashmap = new LinkedHashMap();
		linkedhashmap.put(activity.getString(StringIds.massInfoTitle),
				activity.getString(StringIds.massInfoText));
		// With one entry the LinkedHashMap order does not matter; the item arrives after the popup
		// is already showing.
		infoPanel.showItems(linkedhashmap);
	}

	MassOptionsListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}
}

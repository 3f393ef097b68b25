/*
 * On click, builds an InfoPanelView with one localized water title and text pair. It places the
 * panel in a centered PopupDialog whose close callback dismisses it, and shows the popup.
 */
package com.zenrenex.period.weight;

import android.view.Gravity;
import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleIds;
import com.zenrenex.period.view.PopupDialog;

import java.util.LinkedHashMap;

final class WaterOptionsListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	@Override
	public final void onClick(View view)
	{
		InfoPanelView infoPanel = new InfoPanelView(activity);
		PopupDialog popup =
				new PopupDialog(activity, StyleIds.popupDialog, Gravity.CENTER);
		infoPanel.setCloseListener(new WaterOptionsDismissCallback(this, popup));
		LinkedHashMap linkedhashmap;
		(linkedhashmap = new LinkedHashMap()).put(
				activity.getString(StringIds.waterInfoTitle),
				activity.getString(StringIds.waterInfoText));
		// The panel gets its item before setContentView and show, the same order as the fat and
		// hot listeners.
		infoPanel.showItems(linkedhashmap);
		popup.setContentView(infoPanel);
		popup.show(activity);
	}

	WaterOptionsListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}
}

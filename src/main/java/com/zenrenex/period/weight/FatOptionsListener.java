/*
 * On click, builds an InfoPanelView with one localized title and text pair. It puts the panel into
 * a centered PopupDialog whose close callback dismisses it, and shows the popup.
 */
package com.zenrenex.period.weight;

import android.view.Gravity;
import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleIds;
import com.zenrenex.period.view.PopupDialog;

import java.util.LinkedHashMap;

final class FatOptionsListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	@Override
	public final void onClick(View view)
	{
		InfoPanelView infoPanel = new InfoPanelView(activity);
		PopupDialog popup =
				new PopupDialog(activity, StyleIds.popupDialog, Gravity.CENTER);
		infoPanel.setCloseListener(new FatOptionsDismissCallback(this, popup));
		LinkedHashMap linkedhashmap;
		(linkedhashmap = new LinkedHashMap()).put(
				activity.getString(StringIds.fatInfoTitle),
				activity.getString(StringIds.fatInfoText));
		// The panel is filled before setContentView and show, unlike the age and mass listeners,
		// which fill it after showing.
		infoPanel.showItems(linkedhashmap);
		popup.setContentView(infoPanel);
		popup.show(activity);
	}

	FatOptionsListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}
}

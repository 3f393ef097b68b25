/*
 * On click, builds an InfoPanelView and places it in a centered PopupDialog whose close callback
 * dismisses that popup. It shows the popup, then fills the panel with three localized title and
 * text pairs.
 */
package com.zenrenex.period.weight;

import android.view.Gravity;
import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleIds;
import com.zenrenex.period.view.PopupDialog;

import java.util.LinkedHashMap;

final class AgeOptionsListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	@Override
	public final void onClick(View view)
	{
		InfoPanelView infoPanel = new InfoPanelView(activity);
		PopupDialog popup =
				new PopupDialog(activity, StyleIds.popupDialog, Gravity.CENTER);
		infoPanel.setCloseListener(new AgeOptionsDismissCallback(this, popup));
		popup.setContentView(infoPanel);
		popup.show(activity);
		// LinkedHashMap keeps the pairs in insertion order; two titles with identical text would
		// merge into one entry, the later text winning.
		LinkedHashMap linkedhashmap;
		(linkedhashmap = new LinkedHashMap()).put(
				activity.getString(StringIds.ageInfoTitle1),
				activity.getString(StringIds.ageInfoText1));
		linkedhashmap.put(activity.getString(StringIds.ageInfoTitle2),
				activity.getString(StringIds.ageInfoText2));
		linkedhashmap.put(activity.getString(StringIds.ageInfoTitle3),
				activity.getString(StringIds.ageInfoText3));
		infoPanel.showItems(linkedhashmap);
	}

	AgeOptionsListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}
}

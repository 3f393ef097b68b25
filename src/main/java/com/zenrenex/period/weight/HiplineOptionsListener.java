/*
 * On click, creates an InfoPanelView inside a centered PopupDialog and wires the panel's close
 * callback to dismiss that popup. It shows the popup, then fills the panel with two localized
 * title and text pairs.
 */
package com.zenrenex.period.weight;

import android.view.Gravity;
import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleIds;
import com.zenrenex.period.view.PopupDialog;

import java.util.LinkedHashMap;

final class HiplineOptionsListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	@Override
	public final void onClick(View view)
	{
		InfoPanelView infoPanel = new InfoPanelView(activity);
		PopupDialog popup =
				new PopupDialog(activity, StyleIds.popupDialog, Gravity.CENTER);
		infoPanel.setCloseListener(new HiplineOptionsDismissCallback(this, popup));
		popup.setContentView(infoPanel);
		popup.show(activity);
		// LinkedHashMap keeps the pairs in insertion order, and the items are handed over after
		// the popup is already showing.
		LinkedHashMap linkedhashmap;
		(linkedhashmap = new LinkedHashMap()).put(
				activity.getString(StringIds.hiplineInfoTitle1),
				activity.getString(StringIds.hiplineInfoText1));
		linkedhashmap.put(activity.getString(StringIds.hiplineInfoTitle2),
				activity.getString(StringIds.hiplineInfoText2));
		infoPanel.showItems(linkedhashmap);
	}

	HiplineOptionsListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}
}

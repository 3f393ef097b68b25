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

final class WaistlineOptionsListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	@Override
	public final void onClick(View view)
	{
		InfoPanelView infoPanel = new InfoPanelView(activity);
		PopupDialog popup =
				new PopupDialog(activity, StyleIds.popupDialog, Gravity.CENTER);
		infoPanel.setCloseListener(new WaistlineOptionsDismissCallback(this, popup));
		popup.setContentView(infoPanel);
		popup.show(activity);
		// LinkedHashMap keeps the two pairs in insertion order, and they are handed over after the
		// popup is already showing.
		LinkedHashMap linkedhashmap;
		(linkedhashmap = new LinkedHashMap()).put(
				activity.getString(StringIds.waistlineInfoTitle1),
				activity.getString(StringIds.waistlineInfoText1));
		linkedhashmap.put(activity.getString(StringIds.waistlineInfoTitle2),
				activity.getString(StringIds.waistlineInfoText2));
		infoPanel.showItems(linkedhashmap);
	}

	WaistlineOptionsListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}
}

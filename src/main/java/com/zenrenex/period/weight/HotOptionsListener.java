/*
 * On click, builds an InfoPanelView holding three localized title and text pairs. It places the
 * panel in a centered PopupDialog whose close callback dismisses it, and shows the popup.
 */
package com.zenrenex.period.weight;

import android.view.Gravity;
import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleIds;
import com.zenrenex.period.view.PopupDialog;

import java.util.LinkedHashMap;

final class HotOptionsListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	@Override
	public final void onClick(View view)
	{
		InfoPanelView infoPanel = new InfoPanelView(activity);
		PopupDialog popup =
				new PopupDialog(activity, StyleIds.popupDialog, Gravity.CENTER);
		infoPanel.setCloseListener(new HotOptionsDismissCallback(this, popup));
		// The panel receives its items before setContentView and show, the opposite order from
		// HotExtraOptionsListener. The LinkedHashMap keeps the three pairs in insertion order.
		LinkedHashMap linkedhashmap;
		(linkedhashmap = new LinkedHashMap()).put(
				activity.getString(StringIds.hotInfoTitle1),
				activity.getString(StringIds.hotInfoText1));
		linkedhashmap.put(activity.getString(StringIds.hotInfoTitle2),
				activity.getString(StringIds.hotInfoText2));
		linkedhashmap.put(activity.getString(StringIds.hotInfoTitle3),
				activity.getString(StringIds.hotInfoText3));
		infoPanel.showItems(linkedhashmap);
		popup.setContentView(infoPanel);
		popup.show(activity);
	}

	HotOptionsListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}
}

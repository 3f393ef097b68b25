/*
 * On click, creates an InfoPanelView and shows it centered in a PopupDialog whose close callback
 * dismisses it. It then supplies three localized title and text pairs.
 */
package com.zenrenex.period.weight;

import android.view.Gravity;
import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleIds;
import com.zenrenex.period.view.PopupDialog;

import java.util.LinkedHashMap;

final class HotExtraOptionsListener implements View.OnClickListener
{
	final WeightManageActivity activity;

	@Override
	public final void onClick(View view)
	{
		InfoPanelView infoPanel = new InfoPanelView(activity);
		PopupDialog popup =
				new PopupDialog(activity, StyleIds.popupDialog, Gravity.CENTER);
		infoPanel.setCloseListener(new HotExtraOptionsDismissCallback(this, popup));
		popup.setContentView(infoPanel);
		popup.show(activity);
		// The popup is shown before its items are set. LinkedHashMap keeps the three pairs in the
		// order added, and a repeated title string would replace the earlier entry.
		LinkedHashMap linkedhashmap;
		(linkedhashmap = new LinkedHashMap()).put(
				activity.getString(StringIds.hotExtraInfoTitle1),
				activity.getString(StringIds.hotExtraInfoText1));
		linkedhashmap.put(activity.getString(StringIds.hotExtraInfoTitle2),
				activity.getString(StringIds.hotExtraInfoText2));
		linkedhashmap.put(activity.getString(StringIds.hotExtraInfoTitle3),
				activity.getString(StringIds.hotExtraInfoText3));
		infoPanel.showItems(linkedhashmap);
	}

	HotExtraOptionsListener(WeightManageActivity weightmanageactivity)
	{
		activity = weightmanageactivity;
	}
}

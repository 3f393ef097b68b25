/*
 * Shows the chart info text in a centered popup: an InfoPanelView is filled with one title-to-text
 * entry and set as the popup's content, and its close callback dismisses that same popup.
 */
package com.zenrenex.period.weight;

import android.view.Gravity;
import android.view.View;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.view.PopupDialog;

import java.util.LinkedHashMap;

final class ChartOptionsClickListener implements View.OnClickListener {
	final WeightManageActivity activity;

	ChartOptionsClickListener(final WeightManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final InfoPanelView infoRow = new InfoPanelView(activity);
		final PopupDialog picker = new PopupDialog(activity,
				StyleRes.popup, Gravity.CENTER);
		infoRow.setCloseListener(new ChartOptionsDismissListener(this, picker));
		// A LinkedHashMap keeps entries in insertion order, so the panel lists them in the order
		// they were put; here there is only one.
		final LinkedHashMap<String, String> items = new LinkedHashMap<String, String>();
		items.put(activity.getString(StringIds.chart_info_title),
				activity.getString(StringIds.chart_info_text));
		infoRow.showItems(items);
		picker.setContentView(infoRow);
		picker.show(activity);
	}
}

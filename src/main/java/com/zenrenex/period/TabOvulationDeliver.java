package com.zenrenex.period;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenrenex.period.TabMainActivity.Tab;

import java.text.DateFormat;
import java.util.Date;

/**
 * Tab for an ovulation kit on its way (product ovulation_service in state DELIVER): shows the
 * order's delivery details (FetchOvulationDeliverTask) and opens DeliverInfoActivity to give or
 * change them.
 */
public class TabOvulationDeliver extends Tab implements View.OnClickListener {

	OvulationDeliverInfo deliverInfo;
	private TextView infoText;

	public TabOvulationDeliver(TabMainActivity activity) {
		super(activity);
	}

	@Override
	public final View onCreateView() {
		View view = LayoutInflater.from(this).inflate(LayoutIds.tab_ovulation_deliver, null);
		infoText = (TextView) view.findViewById(ViewIds.ovulation_deliver_text);
		view.findViewById(ViewIds.ovulation_deliver_button).setOnClickListener(this);
		new FetchOvulationDeliverTask(this, activity).execute();
		return view;
	}

	void showDeliverInfo(OvulationDeliverInfo info) {
		// timestamp is in seconds
		String date = DateFormat.getDateInstance().format(new Date(info.timestamp * 1000));
		infoText.setText(getString(StringIds.ovulation_deliver_format, date, info.userName, info.telephone,
				info.address));
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(this, DeliverInfoActivity.class), 9);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1: the delivery details were sent; show them as stored.
		if (requestCode == 9 && resultCode == 1) {
			new FetchOvulationDeliverTask(this, activity).execute();
		}
	}

	@Override
	public final int getTitleRes() {
		return DrawableIds.tab_ovulation_icon;
	}

	@Override
	public final int getSubtitleRes() {
		return DrawableIds.tab_ovulation_icon_selected;
	}

	@Override
	public final int getHeaderRes() {
		return DrawableIds.tab_normal;
	}

	@Override
	public final int getFooterRes() {
		return DrawableIds.tab_active;
	}

	@Override
	public final String getTitle() {
		return activity.getString(StringIds.tab_ovulation_deliver_title);
	}
}

package com.zenrenex.period.view;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Popup whose content is a list showing the rows of the given adapter.
 */
public class ListPopup extends PopupDialog {
	private ListView listView;

	public ListPopup(Context context, int windowAnimation, int gravity) {
		super(context, windowAnimation, gravity);
		listView = new ListView(context);
		setContentView(listView);
	}

	public final void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}
}

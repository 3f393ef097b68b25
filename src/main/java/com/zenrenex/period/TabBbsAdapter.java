/*
 * Supplies the tab's column count of rows, each showing the same item layout.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class TabBbsAdapter extends BaseAdapter {

	final TabBbs tab;
	
	TabBbsAdapter(TabBbs tab) {
		this.tab = tab;
	}

	@Override
	public final int getCount() {
		return this.tab.columnCount;
	}

	@Override
	public final Object getItem(int index) {
		return null;
	}

	@Override
	public final long getItemId(int index) {
		return 0;
	}

	@Override
	public final View getView(int index, View view, ViewGroup viewGroup) {
		// Recycled rows are returned unchanged, since no data is bound to them.
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					LayoutIds.bbsItem, null);
		}
		return view;
	}
}

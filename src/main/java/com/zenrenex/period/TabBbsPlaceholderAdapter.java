/*
 * Fills a list with ten copies of a placeholder row, inflating a new view on every call.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrenex.period.view.ListAdapterBase;

final class TabBbsPlaceholderAdapter extends ListAdapterBase {
	
	final TabBbs tab;

	TabBbsPlaceholderAdapter(TabBbs tab) {
		this.tab = tab;
	}

	@Override
	public final View getView(int index, ViewGroup viewGroup) {
		return LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.bbsPlaceholderItem, null);
	}

	@Override
	public final int getCount() {
		// Fixed at ten placeholder rows, independent of the tab's data.
		return 10;
	}
}

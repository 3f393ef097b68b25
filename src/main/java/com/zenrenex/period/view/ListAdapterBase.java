package com.zenrenex.period.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Row adapter of LinearListLayout: subclasses give the row count and build each row afresh in
 * getView(position, parent); rows carry no item objects.
 */
public abstract class ListAdapterBase extends BaseAdapter {

	public abstract View getView(int position, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, parent);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

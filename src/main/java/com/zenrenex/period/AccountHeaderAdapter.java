/*
 * Single-row adapter for the account screen's header: each call builds a row with the indicator
 * shown and the account header title.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class AccountHeaderAdapter extends ListAdapterBase {
	final AccuntActivity thiz;

	AccountHeaderAdapter(AccuntActivity activity) {
		this.thiz = activity;
	}

	@Override
	public View getView(int position, ViewGroup parent) {
		// Inflated with a null parent, so the root's layout params are dropped, and a new view is
		// built on every call.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_header_item, null);
		v.findViewById(R.id.header_indicator).setVisibility(View.VISIBLE);
		((TextView) v.findViewById(R.id.header_title)).setText(R.string.account_header_title);
		return v;
	}

	@Override
	public int getCount() {
		return 1;
	}
}

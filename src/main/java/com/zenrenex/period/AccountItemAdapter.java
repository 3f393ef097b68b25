/*
 * Builds the four fixed rows of the account screen, each inflated from the same item layout with a
 * title string and, when the activity has loaded user info, a content value. The adapter reads the
 * activity's userInfo field on every getView call, so calling notifyDataSetChanged after userInfo
 * is set fills in the values.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

/**
 * Position selects the row: 0 account id, 1 email, 2 phone, 3 masked password.
 */
final class AccountItemAdapter extends ListAdapterBase {
	
	final AccuntActivity activity;
	
	AccountItemAdapter(AccuntActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, ViewGroup parent) {
		// Stays null for any position outside 0 to 3, which getCount prevents.
		View view = null;
		if (position == 0) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					LayoutIds.accountItem, null);
			((TextView) view.findViewById(ViewIds.itemTitle))
					.setText(StringIds.accountName);
			// With no user info yet the row shows only its title, leaving the layout's default
			// content text.
			if (this.activity.userInfo != null) {
				((TextView) view.findViewById(ViewIds.itemContent))
						.setText(activity.userInfo.getQdid());
			}
		} else if (position == 1) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					LayoutIds.accountItem, null);
			((TextView) view.findViewById(ViewIds.itemTitle))
					.setText(StringIds.accountNickname);
			// Rows 1 and 3 show the indicator; rows 0 and 2 keep the layout's default visibility
			// for it.
			view.findViewById(ViewIds.itemIndicator).setVisibility(
					View.VISIBLE);
			if (this.activity.userInfo != null) {
				((TextView) view.findViewById(ViewIds.itemContent))
						.setText(activity.userInfo.getEmail());
			}
		} else if (position == 2) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					LayoutIds.accountItem, null);
			((TextView) view.findViewById(ViewIds.itemTitle))
					.setText(StringIds.accountPhone);
			if (this.activity.userInfo != null) {
				((TextView) view.findViewById(ViewIds.itemContent))
						.setText(activity.userInfo.getPhone());
			}
		} else if (position == 3) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					LayoutIds.accountItem, null);
			view.findViewById(ViewIds.itemIndicator).setVisibility(
					View.VISIBLE);
			((TextView) view.findViewById(ViewIds.itemTitle))
					.setText(StringIds.accountPassword);
			// The real password is never shown; a fixed mask replaces it once user info exists.
			if (this.activity.userInfo != null) {
				((TextView) view.findViewById(ViewIds.itemContent))
						.setText("******");
			}
		}
		return view;
	}

	@Override
	public int getCount() {
		// Fixed at four to match the branches in getView.
		return 4;
	}
}

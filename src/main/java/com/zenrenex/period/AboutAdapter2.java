/*
 * Builds a single "rate us" list row. The row is an inflated text-form layout with a label, a
 * leading icon and a visible logo. It also shows a "new" hint while the "evaluate_click" flag in
 * the "setting" preferences is unset or false.
 */
package com.zenrenex.period;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class AboutAdapter2 extends ListAdapterBase {

	final AboutActivity activity;

	AboutAdapter2(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final View getView(int position, ViewGroup parent) {
		View ret = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.account_form_text, null);

		TextView view = ((TextView) ret.findViewById(R.id.key));
		view.setText(R.string.rate_us);
		view.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.about_mark_good, 0, 0, 0);
		ret.findViewById(R.id.logo).setVisibility(View.VISIBLE);
		// show the "new" hint until the user has tapped the rating entry
		if (!parent.getContext().getSharedPreferences(
				"setting", Context.MODE_PRIVATE).getBoolean("evaluate_click", false)) {
			ret.findViewById(R.id.new_hint).setVisibility(View.VISIBLE);
		}
		return ret;
	}

	@Override
	public final int getCount() {
		// There is exactly one row, so getView is only asked for position 0 and never reads
		// position.
		return 1;
	}
}

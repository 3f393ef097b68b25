/*
 * Supplies a single row for the about screen with a title and a version line taken from the owning
 * activity. It compares the activity's latest known version with the running version to choose
 * between the new-version text with a visible badge and the current-version text with the badge
 * hidden.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenex.period.view.ListAdapterBase;

final class AboutAdapter extends ListAdapterBase {

	final AboutActivity aboutActivity;

	AboutAdapter(AboutActivity activity) {
		this.aboutActivity = activity;
	}

	@Override
	public final View getView(int position, ViewGroup parent) {
		View result = null;

		// Only position 0 is built, and getCount returns 1, so no other position is asked for.
		if (position == 0) {
			result = LayoutInflater.from(aboutActivity).inflate(LayoutIds.aboutItem,
					null);

			TextView textView = (TextView) result.findViewById(ViewIds.aboutItemTitle);
			textView.setText(StringIds.aboutItemTitle);

			String updateText;
			// A null latest version means no update, and the check is string equality, so any
			// different latest version counts as newer, not only a higher one.
			if (aboutActivity.latestVersion != null
					&& !aboutActivity.appVersion
							.equals(aboutActivity.latestVersion)) {
				result.findViewById(ViewIds.aboutNewBadge)
						.setVisibility(View.VISIBLE);
				updateText = aboutActivity.getString(StringIds.newVersionFormat,
						aboutActivity.latestVersion);
			} else {
				updateText = aboutActivity.getString(
						StringIds.currentVersionFormat,
						aboutActivity.appVersion);
				result.findViewById(ViewIds.aboutNewBadge)
						.setVisibility(View.GONE);
			}

			textView = (TextView) result.findViewById(ViewIds.aboutItemVersion);
			textView.setText(updateText);

		}

		return result;
	}

	@Override
	public final int getCount() {
		return 1;
	}
}

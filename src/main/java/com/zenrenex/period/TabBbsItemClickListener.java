package com.zenrenex.period;

import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.OnLinearItemClickListener;

/**
 * Rows of the forum tab's list. The rows are placeholders (TabBbsPlaceholderAdapter), so a row
 * opens nothing.
 */
final class TabBbsItemClickListener implements OnLinearItemClickListener {

	final TabBbs tab;

	TabBbsItemClickListener(TabBbs tab) {
		this.tab = tab;
	}

	@Override
	public final void onItemClick(LinearListLayout layout, int index) {
	}
}

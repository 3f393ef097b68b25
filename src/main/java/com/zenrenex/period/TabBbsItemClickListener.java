package com.zenrenex.period;

import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.OnLinearItemClickListener;

/**
 * Rows of the forum tab's list. The forum is a placeholder (TabBbsPlaceholderAdapter), so a row
 * opens nothing yet.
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

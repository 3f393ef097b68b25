package com.zenrenex.period.view;

import android.database.DataSetObserver;

/**
 * Both a change and an invalidation trigger a full rebuild through the static rebuildItems helper.
 */
final class ExpandableLinearListObserver extends DataSetObserver
{
	ExpandableLinearListObserver(ExpandableLinearListLayout view)
	{
		this.layout = view;
	}

	final ExpandableLinearListLayout layout;

	@Override
	public final void onChanged()
	{
		ExpandableLinearListLayout.rebuildItems(this.layout);
	}

	@Override
	public final void onInvalidated()
	{
		ExpandableLinearListLayout.rebuildItems(this.layout);
	}
}

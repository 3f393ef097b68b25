package com.zenrenex.period.view;

import android.database.DataSetObserver;

/**
 * Both a change and an invalidation trigger a full rebuild through the static requestRelayout helper.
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
		ExpandableLinearListLayout.requestRelayout(this.layout);
	}

	@Override
	public final void onInvalidated()
	{
		ExpandableLinearListLayout.requestRelayout(this.layout);
	}
}

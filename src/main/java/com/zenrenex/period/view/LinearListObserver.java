/*
 * Data-set observer that rebuilds the LinearListLayout's items whenever its data changes or is
 * invalidated.
 */
package com.zenrenex.period.view;

import android.database.DataSetObserver;

final class LinearListObserver extends DataSetObserver
{
	LinearListObserver(LinearListLayout view)
	{
		this.layout = view;
	}

	final LinearListLayout layout;
	
	@Override
	public final void onChanged()
	{
		this.layout.rebuildItems();
	}

	@Override
	public final void onInvalidated()
	{
		this.layout.rebuildItems();
	}

}

/*
 * Adapter base that keeps a second observer list for scroll observers. Every change and every
 * invalidation goes to both that list and the standard one.
 */
package com.zenrenex.period.view;

import android.widget.BaseAdapter;

public abstract class ObservableAdapter extends BaseAdapter
{
	private final ScrollObservable observable;
	
	public ObservableAdapter()
	{
		observable = new ScrollObservable((byte) 0);
	}
	
	public final void notifyScrollObservers()
	{
		observable.notifyScrollObservers();
	}
	
	public final void registerScrollObserver(ScrollOnChangeObserver observer)
	{
		// The observer is put on both lists, so it gets change callbacks from each;
		// notifyScrollObservers reaches only the scroll list.
		observable.registerObserver(observer);
		super.registerDataSetObserver(observer);
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		observable.notifyChanged();
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated()
	{
		observable.notifyInvalidated();
		super.notifyDataSetInvalidated();
	}
}

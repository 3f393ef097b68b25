/*
 * Observer list that can also tell each registered ScrollOnChangeObserver to scroll to the top;
 * other observers are skipped.
 */
package com.zenrenex.period.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

final class ScrollObservable extends DataSetObservable
{

	private ScrollObservable()
	{
		
	}
	
	/**
	 * The byte argument is unused; it only gives the package a constructor that reaches the
	 * private one.
	 */
	ScrollObservable(byte marker)
	{
		this();
	}
	
	final void notifyScrollObservers()
	{
		// The inherited list is locked while it is walked from the end.
		synchronized(mObservers)
		{
			for(int k = -1 + mObservers.size(); k >= 0; k--) {
                DataSetObserver observer = (DataSetObserver) mObservers.get(k);
                if(observer instanceof ScrollOnChangeObserver)
                {
                	((ScrollOnChangeObserver)observer).scrollToTop();
                }
            }
		}
	}

}

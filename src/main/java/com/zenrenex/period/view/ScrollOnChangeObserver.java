/*
 * Data-set observer tied to a RefreshListView. While the list is refreshing, scrollToTop resets
 * the header and footer to their first page and starts the view's scroller back to offset 0. When
 * the method is available it also calls smoothScrollBy on the inner list with the same duration.
 * Finally it posts the view to run.
 */
package com.zenrenex.period.view;

import android.database.DataSetObserver;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import java.lang.reflect.Method;

final class ScrollOnChangeObserver extends DataSetObserver implements Runnable
{
	private Method smoothScrollByMethod;
	private Handler handler;
	
	final RefreshListView listView;

	public ScrollOnChangeObserver(RefreshListView listView)
	{
		smoothScrollByMethod = null;
		handler = new Handler();
		this.listView = listView;
		
		// smoothScrollBy is looked up reflectively since it is not present on every API level
		try
		{
			// If the lookup throws, the field stays null and the smooth scroll step is skipped.
			smoothScrollByMethod = ListView.class.getMethod("smoothScrollBy", new Class[]
					{
							Integer.TYPE, Integer.TYPE
					});
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onChanged()
	{
	}
	
	@Override
	public final void run()
	{
		
	}
	
	public final void scrollToTop()
	{
		if(listView.refreshing)
		{
			if(listView.headerView != null)
			{
				listView.headerView.setDisplayedPage(0);
			}
			
			if(listView.footerView != null)
			{
				listView.footerView.setDisplayedPage(0);
			}
			
			listView.startScrollHidden();
			
			// Scrolling by minus the current offset brings the view back to 0.
			listView.scroller.startScroll(0, listView.getScrollY(), 0, -listView.getScrollY());
			
			if(smoothScrollByMethod != null)
			{
				try
				{
					smoothScrollByMethod.invoke(listView.listView, new Object[]
							{
									listView.getScrollY(), Integer.valueOf(listView.scroller.getDuration())	
							});
				}catch(Exception e)
				{
					// Clearing the method after a failed call keeps later calls from trying it
					// again.
					smoothScrollByMethod = null;
					Log.e("scoll_change", "", e);
				}
			}
			
			// The view itself is posted as a Runnable, so it runs on its thread after this method
			// returns.
			listView.post(listView);
		}
	}
	
}

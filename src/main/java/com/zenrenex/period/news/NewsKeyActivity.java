/*
 * Lists news for the keyword passed as the "key" extra. Cached rows matching the keyword are read
 * from NewsDatabase first, then a "forward" NewsListTask fetches newer items. onShow and onHide
 * fetch pages forward from the first entry and back from the last one. Every task gets the same
 * newsList that newsAdapter draws, and onNewsLoaded merges results into it before notifying the
 * adapter.
 */
package com.zenrenex.period.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.ObservableAdapter;
import com.zenrenex.period.view.PageFlipper;
import com.zenrenex.period.view.RefreshListView;
import com.zenrenex.period.view.VisibilityListener;

import java.util.ArrayList;
import java.util.LinkedList;

public class NewsKeyActivity extends BaseActivity implements
		NewsListCallback, VisibilityListener {

	String keyword = null;
	LinkedList newsList = null;
	ObservableAdapter newsAdapter = null;
	LinearLayout loadingView = null;
	private LinearLayout emptyView = null;
	NewsDatabase newsStore = null;
	String token = null;

	/**
	 * A null result means the load failed and shows a toast; only a non-empty result is merged,
	 * and it also hides the empty view.
	 */
	@Override
	public final void onNewsLoaded(String flipDirection, ArrayList entityList) {
		loadingView.setVisibility(View.GONE);
		if (entityList == null) {
			Toast.makeText(this, StringIds.news_load_failed, Toast.LENGTH_SHORT)
					.show();

			// Show empty page.
			if (newsList.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			if (entityList.isEmpty()) {
				if (newsList.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				emptyView.setVisibility(View.GONE);

				// "forward" results are added on the new end of the list; any other direction adds
				// them on the old end.
				NewsListUtils.addEntities(newsList, entityList, "forward".equals(flipDirection));
			}
		}
		newsAdapter.notifyDataSetChanged();
		newsAdapter.notifyScrollObservers();
	}

	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		finish();
	}

	@Override
	public final void onShow() {
		int newsId = 0;
		if (!newsList.isEmpty()) {
			newsId = ((NewsEntity) newsList.getFirst()).getId();
		}
		// Fetches newer items from the first entry's id, or from 0 when the list is empty, with
		// the same keyword filter.
		NewsListTask task = new NewsListTask(newsStore, token, newsId,
				"forward", keyword, this, newsList);
		task.execute();
	}

	@Override
	public final void onHide() {
		int newsId = 0;
		if (!newsList.isEmpty()) {
			newsId = ((NewsEntity) newsList.getLast()).getId();
		}
		// Fetches older items from the last entry's id, or from 0 when the list is empty.
		NewsListTask task = new NewsListTask(newsStore, token, newsId, "back",
				keyword, this, newsList);
		task.execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_news_key);

		newsStore = new NewsDatabase(this);

		token = getIntent().getStringExtra("token");
		if (token == null) {
			token = "user:login:DEFAULT_TOKEN";
		}
		
		keyword = getIntent().getStringExtra("key");
		// A missing keyword gives an empty title; the null keyword is still passed to the database
		// and to the tasks.
		setTitle(keyword == null ? "" : keyword);
		setLeftIcon(DrawableIds.title_back, DrawableIds.title_button_bg);

		newsList = new LinkedList();
		newsAdapter = new NewsListAdapter(this, newsList);
		final RefreshListView listView = (RefreshListView) findViewById(ViewIds.key_news_list);
		listView.setAdapter(newsAdapter);
		listView.setRefreshListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View headerView = inflater.inflate(LayoutIds.list_header, null);
		View preTimeView = inflater.inflate(LayoutIds.list_header_pre_time,
				null);
		View curTimeView = inflater.inflate(LayoutIds.list_header_cur_time,
				null);
		listView.setHeaderView(new NewsTimeHeaderHolder(this, headerView,
				preTimeView, curTimeView));

		View norMoreView = inflater
				.inflate(LayoutIds.list_footer_no_more, null);
		View footerView = inflater.inflate(LayoutIds.list_footer, null);
		View moreView = inflater.inflate(LayoutIds.list_footer_more, null);
		listView.setFooterView(new PageFlipper(this, norMoreView,
				footerView, moreView));

		listView.setOnItemClickListener(new NewsItemClickListener2(this));
		
		loadingView = (LinearLayout) findViewById(ViewIds.key_loading);

		emptyView = (LinearLayout) findViewById(ViewIds.key_empty);

		emptyView.setOnClickListener(new NewsRefreshClickListener(this));

		// Cached rows are shown at once, and the loading view is hidden only when there are some
		// to show.
		ArrayList tempList = newsStore.queryNews(0, keyword, true);
		NewsListUtils.addEntities(newsList, tempList, true);
		if (!newsList.isEmpty()) {
			loadingView.setVisibility(View.GONE);
			// With cached rows, the fetch asks only for items newer than the first one; with none,
			// it starts from id 0.
			NewsListTask task = new NewsListTask(newsStore, token,
					((NewsEntity) newsList.getFirst()).getId(), "forward",
					keyword, this, newsList);
			task.execute();
		} else {
			NewsListTask task = new NewsListTask(newsStore, token, 0, "forward",
					keyword, this, newsList);
			task.execute();
		}

		// This shows the cached rows right away, before any task returns.
		newsAdapter.notifyDataSetChanged();
	}
	
}

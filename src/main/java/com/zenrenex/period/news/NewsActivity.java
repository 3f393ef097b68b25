/*
 * Shows a news feed and a tag browser in one content area, switched by two title tabs. The news
 * panel reads cached rows from NewsDatabase first, then starts a NewsListTask; results come back
 * through onNewsLoaded and are merged into newsList. newsList is the same list that newsAdapter
 * draws and that every NewsListTask and ShareCountFetchTask receives, so changing it and then
 * notifying the adapter refreshes the screen. The tag panel fetches KeyEntity groups through
 * TagListTask and onTagsLoaded. Each panel's view tree is built once, cached, and swapped into
 * contentContainer2.
 */
package com.zenrenex.period.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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

public class NewsActivity extends BaseActivity implements TagListCallback,
		NewsListCallback, VisibilityListener {

	NewsDatabase newsStore = null;

	TextView tabOne = null;

	TextView tabTwo = null;

	private View titleView = null;

	private LinearLayout loadingView = null;
	
	private LinearLayout contentContainer2 = null;
	
	LinearLayout emptyView = null;
	
	/**
	 * onCreate sets this to false before its first fetch starts, and nothing sets it back;
	 * onNewsLoaded only toggles views while it is false, and onTagsLoaded only while it is true.
	 */
	boolean initialized = true;

	/**
	 * Null means the tags have not been loaded, or the last load failed; showKeyViews starts a
	 * fetch whenever it finds null.
	 */
	private ArrayList keyEntities = null;
	
	private ScrollView keyScrollView = null;
	
	/**
	 * Entries are kept newest first: the first entry's id is the start of forward fetches, and the
	 * last entry's id is the start of backward ones.
	 */
	LinkedList newsList = null;
	
	ObservableAdapter newsAdapter = null;

	private ViewGroup listContainer = null;
	
	String token = null;

	/**
	 * Shows the tag panel: with no tags it shows the loading view and fetches them; otherwise it
	 * builds the grid groups once and reuses them.
	 */
	final void showKeyViews() {
		trackEvent(1);
		// Clearing first removes any cached panel from this container, so adding it again below
		// does not fail because it already has a parent.
		contentContainer2.removeAllViews();
		if (keyEntities == null) {
			// Show loading state.
			loadingView.setVisibility(View.VISIBLE);
			(new TagListTask(token, this)).execute();
		} else {
			// An empty result is reset to null and nothing is shown, so the next call fetches
			// again instead of showing an empty scroll view.
			if (keyEntities.isEmpty()) {
				keyEntities = null;
			} else {
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				// The scroll view is cached, so the grids are built once per activity even if the
				// user switches tabs many times.
				if (keyScrollView == null) {
					LayoutInflater inflater = LayoutInflater.from(this);

					keyScrollView = new ScrollView(this);
					keyScrollView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					// One LayoutParams object with 15 px above and 10 px below is shared by every
					// group and by the scroll view's child.
					lp.setMargins(0, 15, 0, 10);
					
					LinearLayout linearLayout = new LinearLayout(this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);

					for (int i = 0; i < keyEntities.size(); ++i) {
						LinearLayout keyPart = (LinearLayout) inflater
								.inflate(LayoutIds.key_group, null);
						final GridViewEx keyGrid = (GridViewEx) keyPart
								.findViewById(ViewIds.key_grid);
						ImageView toggleBtn = (ImageView) keyPart
								.findViewById(ViewIds.key_toggle);
						
						// The toggle button carries its grid as its tag, so code that receives
						// only the clicked view can reach that grid.
						toggleBtn.setTag(keyGrid);
						toggleBtn.setOnClickListener(new ExpandToggleListener(this));

						TextView tagTitle = (TextView) keyPart
								.findViewById(ViewIds.key_title);
						KeyEntity entity = (KeyEntity) keyEntities.get(i);
						tagTitle.setText(entity.getTagClass());

						keyGrid.setAdapter(new TagListAdapter(this, entity
								.getTags()));
						keyGrid.setOnItemClickListener(new TagItemClickListener(this));
						linearLayout.addView(keyPart, lp);
					}
					
					keyScrollView.addView(linearLayout, lp);
				}
				// The scroll view is added again on every call, because the container was cleared
				// at the top.
				contentContainer2.addView(keyScrollView);
			}
		}
	}
	
	/**
	 * Shows the news panel: an empty list is filled from the database first; otherwise the cached
	 * list panel is attached.
	 */
	final void showNewsList() {
		trackEvent(2);
		contentContainer2.removeAllViews();
		if (newsList.isEmpty()) {
			// Offset 0 and no keyword read the stored feed rows from the database before any
			// network call.
			ArrayList tempList = newsStore.queryNews(0, null, true);
			NewsListUtils.addEntities(newsList, tempList, true);
			if (!newsList.isEmpty()) {
				// The recursive call now finds a non-empty list and takes the else branch, so
				// cached rows appear while newer ones load.
				showNewsList();
				// Use the latest id.
				NewsEntity newsEntity = (NewsEntity) newsList.getFirst();
				(new NewsListTask(newsStore, token, newsEntity.getId(), "forward",
						"", this, newsList)).execute();
			} else {
				// Show loading state.
				loadingView.setVisibility(View.VISIBLE);
				(new NewsListTask(newsStore, token, 0, "forward", "", this, newsList))
						.execute();
			}
		} else {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			// The list panel, with its header, footer and item listeners, is built only on the
			// first display and reused afterward.
			if (listContainer == null) {
				LayoutInflater inflater = LayoutInflater.from(this);
				listContainer = (ViewGroup) inflater.inflate(
						LayoutIds.news_list_panel, null);

				RefreshListView listView = (RefreshListView) listContainer
						.findViewById(ViewIds.news_list);
				listView.setAdapter(newsAdapter);
				listView.setRefreshListener(this);

				View headerView = inflater.inflate(LayoutIds.list_header, null);

				View preTimeView = inflater.inflate(LayoutIds.list_header_pre_time,
						null);
				View curTimeView = inflater.inflate(LayoutIds.list_header_cur_time,
						null);

				View footerView = inflater.inflate(LayoutIds.list_footer, null);
				View norMoreView = inflater
						.inflate(LayoutIds.list_footer_no_more, null);
				View moreView = inflater
						.inflate(LayoutIds.list_footer_more, null);
				listView.setFooterView(new PageFlipper(this, norMoreView,
						footerView, moreView));
				listView.setHeaderView(new NewsTimeHeaderHolder(this,
						headerView, preTimeView, curTimeView));
				listView.setOnItemClickListener(new NewsItemClickListener(this));
			}
			// The container was cleared above, so the cached panel has no parent when it is added
			// again here.
			contentContainer2.addView(listContainer, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
	}

	@Override
	public final void onNewsLoaded(String flipDirection, ArrayList entityList) {
		loadingView.setVisibility(View.GONE);
		// The entities are merged before any checks, with "forward" results added on the new end;
		// after a failure entityList is null and is passed on unchanged.
		NewsListUtils.addEntities(newsList, entityList, "forward".equals(flipDirection));
		// A null entityList means the load failed, and an empty one means there was nothing new;
		// either way the empty view appears only if no entries are held at all.
		if (!initialized) {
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
					if (!newsList.isEmpty()) {
						// Rebuilding the panel hides the loading and empty views; share counts are
						// then fetched for the entries now in the list.
						showNewsList();
						(new ShareCountFetchTask(newsList, newsAdapter,
								token, newsStore)).execute();
					}
				}
			}
		}
		// The adapter is notified on every path, including failures, because the list may have
		// changed in the merge above.
		newsAdapter.notifyDataSetChanged();
		newsAdapter.notifyScrollObservers();
	}

	@Override
	public final void onTagsLoaded(ArrayList arrayList) {
		loadingView.setVisibility(View.GONE);
		// The result is stored even if it is null, so a later showKeyViews call with null starts a
		// new fetch.
		keyEntities = arrayList;
		if (initialized) {
			if (keyEntities == null) {
				Toast.makeText(this, StringIds.tags_load_failed,
						Toast.LENGTH_SHORT).show();
				emptyView.setVisibility(View.VISIBLE);
			} else if (keyEntities.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				showKeyViews();
			}
		}
	}

	@Override
	protected final void onNavigateBack() {
		super.onNavigateBack();
		// When this is the last activity in its task, the splash screen is opened first, so going
		// back does not leave the app.
		if (isTaskRoot()) {
			Intent it = new Intent();
			it.setClassName(this, "com.zenrenex.period.SplashScreenActivity");
			startActivity(it);
		}
		finish();
	}

	/**
	 * Called to load newer items: fetches "forward" from the first entry's id, or from 0 when the
	 * list is empty.
	 */
	@Override
	public final void onShow() {
		int newsId = 0;
		if (!newsList.isEmpty()) {
			newsId = ((NewsEntity) newsList.getFirst()).getId();
		}
		NewsListTask task = new NewsListTask(newsStore, token, newsId,
				"forward", "", this, newsList);
		task.execute();
	}
	
	/**
	 * Called to load older items: fetches "back" from the last entry's id, or from 0 when the list
	 * is empty.
	 */
	@Override
	public final void onHide() {
		int newsId = 0;
		if (!newsList.isEmpty()) {
			newsId = ((NewsEntity) newsList.getLast()).getId();
		}
		NewsListTask task = new NewsListTask(newsStore, token, newsId, "back",
				"", this, newsList);
		task.execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		trackEvent(99);

		setContentView(LayoutIds.activity_news);

		newsStore = new NewsDatabase(this);

		token = getIntent().getStringExtra("token");
		// Without a token in the intent, a fixed default token is used for every request.
		if (token == null) {
			token = "user:login:DEFAULT_TOKEN";
		}
		
		// The list must exist before the adapter and before any task, because they all share this
		// one instance.
		newsList = new LinkedList();
		newsAdapter = new NewsListAdapter2(this, newsList);

		titleView = LayoutInflater.from(this).inflate(LayoutIds.news_title_tabs, null);
		setTitleContent(titleView);
		setLeftIcon(DrawableIds.title_back, DrawableIds.title_button_bg);

		tabOne = (TextView) titleView.findViewById(ViewIds.tab_one);
		tabTwo = (TextView) titleView.findViewById(ViewIds.tab_two);

		loadingView = (LinearLayout) findViewById(ViewIds.news_loading);
		contentContainer2 = (LinearLayout) findViewById(ViewIds.news_content);
		emptyView = (LinearLayout) findViewById(ViewIds.news_empty);
		emptyView.setOnClickListener(new PanelToggleListener(this));

		tabOne.setOnClickListener(new ModeOnClickListener(this));
		tabTwo.setOnClickListener(new ModeOffClickListener(this));
		tabTwo.setBackgroundResource(DrawableIds.tab_two_bg);
		tabOne.setBackgroundResource(DrawableIds.tab_one_bg);
		tabTwo.setText(getString(StringIds.tab_two_text));

		// This is cleared before showNewsList starts its first fetch, so onNewsLoaded handles the
		// result fully.
		initialized = false;

		showNewsList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled the same way as onNavigateBack, and returning true stops the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTaskRoot()) {
				Intent it = new Intent();
				it.setClassName(this, "com.zenrenex.period.SplashScreenActivity");
				startActivity(it);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the activity comes back, share counts are fetched again, but only for a list that
		// already holds entries.
		if (newsList != null && !newsList.isEmpty() && newsAdapter != null
				&& newsStore != null) {
			(new ShareCountFetchTask(newsList, newsAdapter, token, newsStore))
					.execute();
		}
	}
	
}

/*
 * Opens the news screens against the test back end, which serves numbered news items with tags and
 * share counts. It pages the news list in both directions, browses a tag through NewsKeyActivity,
 * opens an article, and restarts offline from the news.db cache. Article tests check the URL
 * loaded into the WebView, the share popup and the share broadcast. Share counts fetched for a
 * list are written by position into the entities, the adapter and NewsDatabase.
 */
package com.zenrenex.period.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrenex.period.ViewIds;
import com.zenrenex.period.net.BackendTestBase;

import java.time.LocalDate;
import com.zenrenex.period.backend.NewsArea;

import java.util.ArrayList;
import java.util.LinkedList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** News (NewsPluginItem starts NewsActivity with the user's token) and the article screen. */
public class NewsTest extends BackendTestBase {

	private static final String HOST = "http://api.example/news/";

	private static int id(LinkedList list, int index) {
		return ((NewsEntity) list.get(index)).getId();
	}

	@Test
	public void newsListPagesBothWaysCachesAndBrowsesTags() throws Exception {
		// The share count of item 25 is set before opening. The first page holds 20 items with id
		// 25 first, and the wait includes the fetched count 7.
		backend.store.news.get(25).shares = 7;
		NewsActivity news = open(NewsActivity.class, new Intent().putExtra("token", signUp()));
		await(() -> news.newsList.size() == 20 && ((NewsEntity) news.newsList.getFirst()).getShare() == 7);
		assertEquals(25, id(news.newsList, 0));

		news.tabOne.performClick(); // the tag browser
		await(() -> news.findViewById(ViewIds.key_grid) != null);
		GridView grid = (GridView) news.findViewById(ViewIds.key_grid);
		// The tag grid shows 3 tags. Tapping the first starts NewsKeyActivity with key "Diet".
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent keyIntent = shadowOf(news).getNextStartedActivity();
		assertEquals("Diet", keyIntent.getStringExtra("key"));
		NewsKeyActivity key = open(NewsKeyActivity.class, keyIntent);
		assertEquals(4, key.newsList.size()); // 25, 20, 15, 10 from the cache
		// onHide loads one older item for the tag, making 5 entries, the last with id 5.
		key.onHide();
		await(() -> key.newsList.size() == 5);
		assertEquals(5, id(key.newsList, 4));

		news.tabTwo.performClick(); // back to the list
		news.onHide(); // pull up: older items
		// A page of older items brings the list to 25, ending with id 1.
		await(() -> news.newsList.size() == 25);
		assertEquals(1, id(news.newsList, 24));
		// Adds a new item with id 26 to the back end; onShow puts it first, with its date shown as
		// "March 1, 2024".
		NewsArea.add(backend.store, "Mood", LocalDate.of(2024, 3, 1));
		news.onShow(); // pull down: newer items
		await(() -> news.newsList.size() == 26);
		assertEquals(26, id(news.newsList, 0));
		assertEquals("March 1, 2024", ((NewsEntity) news.newsList.getFirst()).getTimestamp());

		ListView list = (ListView) ((ViewGroup) news.findViewById(ViewIds.news_list)).getChildAt(0);
		// The ListView is the first child of the news_list container. Clicking row 0 starts the
		// article with entity 26 as the "newsEntity" extra.
		list.performItemClick(news.newsAdapter.getView(0, null, list), 0, 0); // open the article
		Intent article = shadowOf(news).getNextStartedActivity();
		assertEquals(26, ((NewsEntity) article.getSerializableExtra("newsEntity")).getId());

		// a later start shows the cached list from news.db first, read marks kept
		offline();
		// Opened offline, the screen shows 20 cached items with id 26 first. Only the opened item
		// 26 is marked read, and the failed refresh ends in the news_load_failed toast.
		NewsActivity cached = open(NewsActivity.class, new Intent());
		assertEquals(26, id(cached.newsList, 0));
		assertEquals(20, cached.newsList.size());
		assertTrue(((NewsEntity) cached.newsList.get(0)).isRead());
		assertFalse(((NewsEntity) cached.newsList.get(1)).isRead());
		await(() -> cached.getString(com.zenrenex.period.StringIds.news_load_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void articleFromAPushLoadsThePageAndCountsShares() throws Exception {
		String token = signUp();
		Intent push = new Intent().putExtra("news_id", 3).putExtra("news_title", "t").putExtra("news_desc", "d")
				.putExtra("thumbnails_url", HOST + "thumbnail/?news_id=3").putExtra("news_tag", "Period")
				.putExtra("news_timestamp", "2024-01-04").putExtra("news_url", HOST + "article/?news_id=3")
				.putExtra("token", token);
		NewsContentActivity article = open(NewsContentActivity.class, push);
		// The article URL is moved onto the local back end's port, with app_type and the token
		// appended.
		assertEquals("http://127.0.0.1:" + backend.port() + "/news/article/?news_id=3&app_type=period&token=" + token,
				shadowOf((android.webkit.WebView) article.findViewById(ViewIds.news_webview)).getLastLoadedUrl());
		await(() -> article.thumbnailData != null);

		article.findViewById(ViewIds.title_right_image).performClick(); // share popup
		// On this setup, sharing to a friend shows share_unavailable, and sharing to the timeline
		// shows wechat_timeline_unsupported.
		article.sharePopup.getContentView().findViewById(ViewIds.share_friend).performClick();
		assertEquals(article.getString(com.zenrenex.period.StringIds.share_unavailable), ShadowToast.getTextOfLatestToast());
		article.findViewById(ViewIds.title_right_image).performClick();
		article.sharePopup.getContentView().findViewById(ViewIds.share_timeline).performClick();
		assertEquals(article.getString(com.zenrenex.period.StringIds.wechat_timeline_unsupported),
				ShadowToast.getTextOfLatestToast());

		// WeChat's result reaches ShareResultReceiver; a success adds a share on the server
		article.sendBroadcast(new Intent("com.zenrenex.period.wxapi_share_result").putExtra("is_success", false));
		// The looper must run before the broadcast reaches the receiver and its toast appears.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(article.getString(com.zenrenex.period.StringIds.share_failed), ShadowToast.getTextOfLatestToast());
		article.sendBroadcast(new Intent("com.zenrenex.period.wxapi_share_result").putExtra("is_success", true));
		// A successful share raises the back end's count for item 3 from none to 1.
		await(() -> Integer.valueOf(1).equals(backend.store.news.get(3).shares));
	}

	@Test
	public void shareCountsParseByPositionAndNullIsZero() throws Exception {
		// Entities 2, 1 and 99 get counts by position. Item 0 gets 1500, and item 1, whose count
		// is null, gets 0.
		backend.store.news.get(2).shares = 1500;
		LinkedList list = new LinkedList();
		for (int id : new int[] { 2, 1, 99 }) {
			list.add(new NewsEntity(id, "t", "d", HOST + "thumbnail/?news_id=2", "Diet", "2024-01-02", "u", false, 5));
		}
		NewsDatabase store = new NewsDatabase(context);
		store.saveNews(new ArrayList(list));
		NewsListAdapter2 adapter = new NewsListAdapter2(context, list);
		run(new ShareCountFetchTask(list, adapter, "t", store));
		assertEquals(1500, ((NewsEntity) list.get(0)).getShare());
		assertEquals(0, ((NewsEntity) list.get(1)).getShare());
		// A count of 1500 is shown as "1000+".
		assertEquals("1000+", ((TextView) adapter.getView(0, null, null).findViewById(ViewIds.news_share_count)).getText());
		// The fetched count is also written to the NewsDatabase copy saved before the fetch.
		assertEquals(1500, ((NewsEntity) store.queryNews(1, null, true).get(1)).getShare());
	}
}

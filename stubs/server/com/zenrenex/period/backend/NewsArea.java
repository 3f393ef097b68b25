package com.zenrenex.period.backend;

import com.zenrenex.period.backend.Backend.Request;
import com.zenrenex.period.backend.Store.News;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's back end: news. Keeps news items with their tags and share counts (in
 * Store), pages them newest first (newer or older than a given id, by tag), and serves each
 * item's article page and thumbnail, which the items link on api.example.
 */
public final class NewsArea implements Backend.Area {

	static final String HOST = "http://api.example/news/";

	private Store store;

	@Override
	public void register(Backend backend) {
		store = backend.store;
		store.tagClasses.put("Health", Arrays.asList("Diet", "Exercise", "Mood"));
		store.tagClasses.put("Cycle", Arrays.asList("Period", "Pregnancy"));
		String[] tags = { "Diet", "Exercise", "Mood", "Period", "Pregnancy" };
		for (int id = 1; id <= 25; id++) {
			add(store, tags[id % tags.length], LocalDate.of(2024, 1, 1).plusDays(id));
		}
		backend.on("/news/news_list/", this::list);
		backend.on("/news/tag_list/", this::tags);
		backend.on("/news/add_share_count/", this::addShare);
		backend.on("/news/get_share_count/", this::shareCounts);
		backend.on("/news/article/", this::article);
		backend.on("/news/thumbnail/", this::thumbnail);
	}

	/** Adds a news item with the next id. */
	public static News add(Store store, String tag, LocalDate date) {
		News news = new News();
		news.id = store.news.isEmpty() ? 1 : store.news.lastKey() + 1;
		news.tag = tag;
		news.date = date;
		news.title = tag + " news " + news.id;
		news.describe = "What is new about " + tag.toLowerCase() + " (" + date + ").";
		store.news.put(news.id, news);
		return news;
	}

	/** Up to request_count items, newest first: forward = newer than start_news_id, back = older
	 * (0 = from the newest), with request_tag if given, leaving out the ids in cache_news_id. */
	private Object list(Request r) throws Exception {
		int start = r.intParam("start_news_id");
		boolean forward = "forward".equals(r.param("request_type"));
		String tag = r.param("request_tag");
		Set<String> cached = new HashSet<String>(Arrays.asList(r.param("cache_news_id").split(",")));
		JSONArray list = new JSONArray();
		for (News news : store.news.descendingMap().values()) {
			if (list.length() == r.intParam("request_count")) {
				break;
			}
			boolean inRange = start == 0 || (forward ? news.id > start : news.id < start);
			boolean tagged = tag == null || tag.isEmpty() || Arrays.asList(news.tag.split(",")).contains(tag);
			if (inRange && tagged && !cached.contains(news.id + "")) {
				list.put(new JSONObject().put("id", news.id).put("title", news.title)
						.put("describe", news.describe).put("thumbnails", HOST + "thumbnail/?news_id=" + news.id)
						.put("tag", news.tag).put("timestamp", news.date.toString())
						.put("url", HOST + "article/?news_id=" + news.id));
			}
		}
		return Backend.status(0).put("news_list", list);
	}

	private Object tags(Request r) throws Exception {
		JSONArray list = new JSONArray();
		for (String tagClass : store.tagClasses.keySet()) {
			list.put(new JSONObject().put(tagClass, new JSONArray(store.tagClasses.get(tagClass))));
		}
		return Backend.status(0).put("tag_list", list);
	}

	private Object addShare(Request r) throws Exception {
		News news = store.news.get(r.intParam("news_id"));
		if (news == null) {
			return Backend.status(1);
		}
		news.shares = news.shares == null ? 1 : news.shares + 1;
		return Backend.status(0);
	}

	/** The share count of each id in news_id_list, by position; null = unknown or never shared. */
	private Object shareCounts(Request r) throws Exception {
		JSONArray counts = new JSONArray();
		for (String id : r.param("news_id_list").split(",")) {
			News news = id.isEmpty() ? null : store.news.get(Integer.valueOf(id));
			counts.put(news == null || news.shares == null ? JSONObject.NULL : news.shares);
		}
		return Backend.status(0).put("count", counts);
	}

	private Object article(Request r) throws Exception {
		News news = store.news.get(r.intParam("news_id"));
		return news == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + news.title
				+ "</title></head><body><h1>" + news.title + "</h1><p>" + news.date + "</p><p>"
				+ news.describe + "</p></body></html>";
	}

	/** A small PNG in a colour of the item's own. */
	private Object thumbnail(Request r) throws Exception {
		News news = store.news.get(r.intParam("news_id"));
		if (news == null) {
			return null;
		}
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = news.title.hashCode() & 0xffffff;
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}

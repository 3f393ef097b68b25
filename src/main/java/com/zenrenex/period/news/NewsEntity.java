/*
 * Serializable news item that travels between activities as the "newsEntity" extra; its fields
 * match the news table's columns. The constructor sets every field, so the defaults here only
 * apply before it runs. markRead can only set the read flag to true, and setShare replaces the
 * stored share count.
 */
package com.zenrenex.period.news;

import java.io.Serializable;

public class NewsEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int id = -1;
	private String title = null;
	private String describe = null;
	private String thumbnails = null;
	private String tags = null;
	private String timestamp = null;
	private String url = null;
	private boolean isRead = true;
	private int share = 0;

	
	public NewsEntity(int id, String title, String desc,
			String thumbnails, String tag, String timestamp, String url, boolean isRead, int share) {
		this.id = id;
		this.title = title;
		this.describe = desc;
		this.thumbnails = thumbnails;
		this.tags = tag;
		this.timestamp = timestamp;
		this.url = url;
		this.isRead = isRead;
		this.share = share;
	}

	public final int getId() {
		return id;
	}
	
	public final void setShare(int count) {
		share = count;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final String getDescribe() {
		return describe;
	}
	
	public final String getThumbnails() {
		return thumbnails;
	}
	
	public final String getTags() {
		return tags;
	}
	
	public final String getTimestamp() {
		return timestamp;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final boolean isRead() {
		return isRead;
	}
	
	public final void markRead() {
		isRead = true;
	}
	
	public final int getShare() {
		return share;
	}
}

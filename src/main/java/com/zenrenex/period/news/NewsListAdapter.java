/*
 * Adapter that draws the NewsEntity items of a LinkedList it shares with its activity, so changes
 * the activity makes show up after a notifyDataSetChanged call. Rows are reused through a
 * NewsViewHolder stored as each row's tag. Each thumbnail is a RemoteImageDrawable that uses two
 * placeholder bitmaps, decoded once in the constructor, for the loading and error states.
 */
package com.zenrenex.period.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.ObservableAdapter;
import com.zenrenex.period.view.RemoteImageDrawable;

import java.util.LinkedList;

public final class NewsListAdapter extends ObservableAdapter {

	private Context context = null;

	private LinkedList newsList = null;

	/**
	 * Both bitmaps are decoded once and shared by every row's drawable, instead of being decoded
	 * in each getView call.
	 */
	private Bitmap loadingBitmap = null;

	private Bitmap errorBitmap = null;

	public NewsListAdapter(Context context, LinkedList newsList) {
		this.context = context;
		this.newsList = newsList;
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
				DrawableIds.news_thumb_loading);
		errorBitmap = BitmapFactory.decodeResource(context.getResources(),
				DrawableIds.news_thumb_error);
	}

	@Override
	public final int getCount() {
		return newsList.size();
	}

	@Override
	public final Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so an item's id changes when entries are added in front of it.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder;
		// A new row is inflated and its views are looked up only when there is no row to reuse; a
		// reused row gets its holder back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(LayoutIds.news_item,
					null);
			holder = new NewsViewHolder();
			holder.titleView = (TextView) convertView.findViewById(ViewIds.item_title);
			holder.describeView = (TextView) convertView
					.findViewById(ViewIds.item_desc);
			holder.timeView = (TextView) convertView.findViewById(ViewIds.item_time);
			holder.thumbnailView = (ImageView) convertView
					.findViewById(ViewIds.item_thumb);
			holder.unreadMark = (ImageView) convertView
					.findViewById(ViewIds.item_unread);
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}

		NewsEntity news = (NewsEntity) newsList.get(position);
		holder.titleView.setText(news.getTitle());
		holder.describeView.setText(news.getDescribe());
		holder.timeView.setText(news.getTimestamp());
		// A new drawable is set each time, so a reused row never keeps the previous item's image
		// while the new one loads.
		RemoteImageDrawable riDrawable = RemoteImageDrawable.createFromUrl(context,
				news.getThumbnails(), errorBitmap, loadingBitmap);
		riDrawable.enableRoundCorners();
		holder.thumbnailView.setImageDrawable(riDrawable);
		// INVISIBLE keeps the mark's space in the layout, so read and unread rows line up.
		holder.unreadMark.setVisibility(news.isRead() ? View.INVISIBLE
				: View.VISIBLE);
		return convertView;
	}
}

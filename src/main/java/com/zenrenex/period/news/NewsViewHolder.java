/*
 * Holds a news row's child views, stored as the row's tag so NewsListAdapter looks them up only
 * once.
 */
package com.zenrenex.period.news;

import android.widget.ImageView;
import android.widget.TextView;

final class NewsViewHolder {
	TextView titleView = null;

	TextView describeView = null;
	
	TextView timeView = null;
	
	ImageView thumbnailView = null;
	
	ImageView unreadMark = null;
}

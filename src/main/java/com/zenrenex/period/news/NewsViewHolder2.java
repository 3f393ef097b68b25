/*
 * Caches the child views of one news row so getView can rebind without lookups.
 */
package com.zenrenex.period.news;

import android.widget.ImageView;
import android.widget.TextView;

final class NewsViewHolder2
{
    TextView titleView;
    TextView descView;
    TextView dateView;
    TextView shareCountView;
    ImageView thumbnailView;
    ImageView badgeView;
}

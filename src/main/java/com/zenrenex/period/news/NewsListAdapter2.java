/*
 * Binds NewsEntity items from a shared list to recycled news row views, using the NewsViewHolder2
 * pattern. The list is held by reference, so callers change it and then call notifyDataSetChanged
 * to refresh. The loading and default thumbnail bitmaps are decoded once and reused by every row's
 * drawable.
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

import java.util.List;

public final class NewsListAdapter2 extends ObservableAdapter
{
    private Context context = null;
    private List items = null;
    private Bitmap loadingBitmap = null;
    private Bitmap defaultBitmap = null;
    
    public NewsListAdapter2(Context context, List items)
    {
        this.context = context;
        this.items = items;
        // Decoded here once rather than in getView, which runs each time a row scrolls into view.
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.news_thumb_loading);
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.news_thumb_default);        
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The position doubles as the ID, so IDs shift when items are inserted at the front of the
        // list.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        NewsViewHolder2 holder = null;
        // New rows are inflated and their child views cached in a holder stored as the view's tag.
        // Recycled rows read the holder back and skip repeated findViewById lookups.
        if (null == convertView)
        {
            convertView = LayoutInflater.from(this.context).inflate(LayoutIds.news_list_item, null);
            holder = new NewsViewHolder2();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.news_title);
            holder.shareCountView = (TextView) convertView.findViewById(ViewIds.news_share_count);
            holder.descView = (TextView) convertView.findViewById(ViewIds.news_desc);
            holder.dateView = (TextView) convertView.findViewById(ViewIds.news_date);
            holder.thumbnailView = (ImageView) convertView.findViewById(ViewIds.news_thumbnail);
            holder.badgeView = (ImageView)convertView.findViewById(ViewIds.news_unread_badge);

            convertView.setTag(holder);
        }
        else
        {
            holder = (NewsViewHolder2) convertView.getTag();
        }
        
        NewsEntity entity = (NewsEntity) this.items.get(position);

        holder.titleView.setText(entity.getTitle());
        
        // Counts above 1000 are capped in the label. 1001 shows "1000+", while exactly 1000 shows
        // "1000".
        if (entity.getShare() > 1000) {
            holder.shareCountView.setText("1000+");
        }
        else {
            holder.shareCountView.setText(String.valueOf(entity.getShare()));
        }
        
        holder.descView.setText(entity.getDescribe());
                
        holder.dateView.setText(entity.getTimestamp());

        // thumbnail
        RemoteImageDrawable drawable = RemoteImageDrawable.createFromUrl(
                this.context, 
                entity.getThumbnails(), 
                this.defaultBitmap,
                this.loadingBitmap);
        
        // A new drawable is built on every bind from the entity's thumbnail URL and the shared
        // bitmaps. NewsItemClickListener later reads its current bitmap.
        drawable.enableRoundCorners();
        
        holder.thumbnailView.setImageDrawable(drawable);
        
        // INVISIBLE rather than GONE keeps the badge's space, so read and unread rows share one
        // layout.
        holder.badgeView.setVisibility(entity.isRead() ? ImageView.INVISIBLE : ImageView.VISIBLE);

        return convertView;
    }
}

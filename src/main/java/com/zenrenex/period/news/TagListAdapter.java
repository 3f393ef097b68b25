/*
 * Feeds a list of tag strings to a grid, reusing inflated item views through a TagViewHolder
 * stored in each view's tag.
 */
package com.zenrenex.period.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

import java.util.ArrayList;

public final class TagListAdapter extends BaseAdapter
{
    private Context context = null;
    private ArrayList tags = null;
    
    public TagListAdapter(Context context, ArrayList tags)
    {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public final int getCount()
    {
        return this.tags.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.tags.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        TagViewHolder holder = null;
        // Only new views are inflated. Recycled ones return their holder, so findViewById runs
        // once per view.
        if (null == convertView)
        {
            convertView = LayoutInflater.from(this.context).inflate(LayoutIds.tag_grid_item, null);
            holder = new TagViewHolder();
            holder.textView = (TextView) convertView.findViewById(ViewIds.tag_text);

            convertView.setTag(holder);
        }
        else
        {
            holder = (TagViewHolder) convertView.getTag();
        }
        
        // Tags of three or more characters get text size 14, in scaled pixels. Shorter tags keep
        // the size from the layout.
        if (((String)this.tags.get(position)).length() >= 3)
        {
            holder.textView.setTextSize(14);
        }
        holder.textView.setText((String)this.tags.get(position));

        return convertView;
    }
}

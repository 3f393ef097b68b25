/*
 * Binds TabPlugin's item list to rows of icon, title and badge. Recycled rows are reused through a
 * PluginViewHolder stored as the view tag. The row count follows plugin.items, so changes show
 * after notifyDataSetChanged.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class PluginAdapter extends BaseAdapter {

	final TabPlugin plugin;

	PluginAdapter(TabPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public int getCount() {
		return plugin.items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem and getItemId return fixed placeholders, not the entries.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PluginViewHolder holder;
		if (convertView == null) {
			// Inflating against parent without attaching gives the row layout params from the
			// parent.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_list_item, parent, false);

			holder = new PluginViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.plugin_icon);
			holder.title = (TextView) convertView.findViewById(R.id.plugin_title);
			holder.badge = (ImageView) convertView.findViewById(R.id.plugin_badge);
			holder.newTag = (ImageView) convertView.findViewById(R.id.plugin_new_tag);
			convertView.setTag(holder);
		} else {
			holder = (PluginViewHolder) convertView.getTag();
		}

		PluginItem item = plugin.items.get(position);
		holder.icon.setImageResource(item.iconRes);
		holder.title.setText(item.title);

		// newTag is hidden on every bind, so a recycled row never keeps a shown tag.
		holder.newTag.setVisibility(View.GONE);
		// hasBadge is asked on each bind, so badges follow current preferences and counters; the
		// about entry reads package info every time.
		if (item.hasBadge()) {
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}

		return convertView;
	}
}

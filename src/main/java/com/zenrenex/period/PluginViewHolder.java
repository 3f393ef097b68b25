package com.zenrenex.period;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so recycled rows skip findViewById; PluginAdapter.getView fills it.
 */
final class PluginViewHolder {

	final PluginAdapter adapter;
	ImageView icon;
	TextView title;
	ImageView badge;
	ImageView newTag;

	PluginViewHolder(PluginAdapter adapter) {
		this.adapter = adapter;
	}
}

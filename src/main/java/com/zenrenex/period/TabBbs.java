/*
 * Builds the TabBbs view: a collapsible block divider above a grid and a list. The tab listens to
 * the divider in two ways. Toggles swap the title's right-hand icon, and the divider's action
 * start and finish switch columnCount between 8 and 4 and refresh the grid adapter. The title,
 * subtitle, header and footer getters return fixed drawables.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrenex.period.view.BlockDividerView;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.LoadCallback;
import com.zenrenex.period.view.OnViewActionListener;

public class TabBbs extends TabMainActivity.Tab implements OnViewActionListener, LoadCallback {
	private BaseAdapter adapter = new TabBbsAdapter(this);
	/**
	 * 4 by default and after onFinish, 8 after onPrepare.
	 */
	int columnCount = 4;

	public TabBbs(TabMainActivity tabMainActivity) {
		super(tabMainActivity);
	}

	@Override
	public final View onCreateView() {
		LayoutInflater inflater = LayoutInflater.from(this.activity);

		View contentView = inflater.inflate(LayoutIds.tab_bbs, null);

		BlockDividerView blockDivider = (BlockDividerView)contentView.findViewById(ViewIds.block_divider);
		blockDivider.setToggleListener( this);
		blockDivider.setListener(this);
		blockDivider.collapse();

		GridView gridView = (GridView) contentView.findViewById(ViewIds.bbs_grid);
		gridView.setAdapter(this.adapter);

		LinearListLayout linearLayout = (LinearListLayout) contentView.findViewById(ViewIds.bbs_list);
		// The list gets its own placeholder adapter and click listener, separate from the grid
		// adapter that columnCount changes refresh.
		linearLayout.setAdapter(new TabBbsPlaceholderAdapter(this));
		linearLayout.setItemClickListener(new TabBbsItemClickListener(this));
		return contentView;
	}

	@Override
	public final void onToggle(boolean heartLiked, View contentView) {
		((TextView) contentView.findViewById(ViewIds.block_divider_title))
				.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						heartLiked ? DrawableIds.tab_bbs_toggle_on : DrawableIds.tab_bbs_toggle_off, 0);
	}

	@Override
	public final void onPrepare() {
		// notifyDataSetChanged makes the grid redraw with the new count; onFinish undoes this.
		this.columnCount  = 8;
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onFinish() {
		this.columnCount = 4;
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final int getTitleRes() {
		return DrawableIds.tab_bbs_expand;
	}

	@Override
	public final int getSubtitleRes() {
		return DrawableIds.tab_bbs_collapse;
	}

	@Override
	public final int getHeaderRes() {
		return DrawableIds.tab_bbs_heart_on;
	}

	@Override
	public final int getFooterRes() {
		return DrawableIds.tab_bbs_heart_off;
	}
}

/*
 * Shows a scrolling list with at most one expanded group, without view recycling. Every layout
 * pass empties an inner vertical LinearLayout and rebuilds it from the adapter: each group adds
 * its group view, except the selected group, whose child views appear in its place, and a 1 dp
 * divider follows every group. Group views carry their index as a tag and use this layout as click
 * listener, so a click selects that group and triggers a rebuild; setAdapter, expandGroup and
 * requestRelayout also lead to a rebuild.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ExpandableLinearListLayout extends ScrollView implements View.OnClickListener {

	private BaseExpandableListAdapter adapter;
	private DataSetObserver adapterObserver = new ExpandableLinearListObserver(this);
	private LinearLayout container;
	private Drawable normalDivider;
	private Drawable selectedDivider;
	/**
	 * Index of the expanded group, or -1 when all are collapsed; onLayout reads it both for rows
	 * and for divider colours.
	 */
	private int selectedGroup;
	private float dividerHeight;

	public ExpandableLinearListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		container = new LinearLayout(context);
		addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setOrientation(LinearLayout.VERTICAL);

		selectedGroup = -1;

		// Dividers next to the expanded group use the slightly darker colour.
		normalDivider = new ColorDrawable(Color.rgb(0xb3, 0xb3, 0xb3));
		selectedDivider = new ColorDrawable(Color.rgb(0xab, 0xab, 0xab));
		dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
				.getDisplayMetrics());

	}

	/**
	 * Width is this view's exact width less padding, resolved against the child's width parameter;
	 * a positive height parameter is used exactly, and anything else (MATCH_PARENT, WRAP_CONTENT
	 * or 0) measures unbounded so the child takes its content height. Before the first layout
	 * getWidth() is 0.
	 */
	private void measureChild(View v) {
		ViewGroup.LayoutParams params = v.getLayoutParams();

		int childWidth = ViewGroup.getChildMeasureSpec(
				MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), getPaddingLeft()
						+ getPaddingRight(), params.width);
		int childHeight;

		if (params.height > 0) {
			childHeight = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		}
		else {
			childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		v.measure(childWidth, childHeight);
	}

	/**
	 * Unregisters from the old adapter, so only the new one's changes rebuild the rows.
	 */
	public final void setAdapter(BaseExpandableListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(adapterObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(adapterObserver);
		}
		requestRelayout(this);
	}

	/**
	 * Shows the children of this group in its place, as a click on it does; -1 collapses all.
	 */
	public final void expandGroup(int group) {
		selectedGroup = group;
		requestRelayout(this);
	}

	/**
	 * Re-lays out and redraws the given layout.
	 */
	static void requestRelayout(ExpandableLinearListLayout layout) {
		layout.requestLayout();
		layout.invalidate();
	}

	@Override
	public void onClick(View v) {
		// Only views with an Integer tag, which onLayout sets on group views, change the
		// selection; dividers and child rows have no tag here.
		Object tag = v.getTag();
		if (tag != null) {
			selectedGroup = ((Integer) tag).intValue();
			requestLayout();
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// All rows are discarded and rebuilt on every pass, with null passed as convertView, so
		// the adapter creates fresh views each time.
		container.removeAllViews();

		if (adapter != null) {
			int groupCount = adapter.getGroupCount();
			for (int j = 0; j < groupCount; j++) {
				if (j == selectedGroup) {
					int i = 0;
					int childCount = adapter.getChildrenCount(j);
					while (i < childCount) {
						// isLastChild is true only for the group's final child; child views get no
						// tag or click listener here.
						View childView = adapter.getChildView(j, i, i == childCount - 1, null,
								container);
						container.addView(childView);
						measureChild(childView);
						i++;
					}
				}
				else {
					View groupView = adapter.getGroupView(j, false, null, container);
					groupView.setTag(Integer.valueOf(j));
					groupView.setOnClickListener(this);
					container.addView(groupView);
					measureChild(groupView);
				}

				// Dividers after group selectedGroup - 1 and after selectedGroup bracket the
				// expanded block; for selectedGroup 2 the dividers after groups 1 and 2 are dark.
				// With -1 no j matches, so every divider is normal, and with 0 only the divider
				// after group 0 is dark.
				if (j == selectedGroup - 1 || j == selectedGroup) {
					ImageView divider = new ImageView(getContext());
					divider.setClickable(false);
					divider.setBackgroundDrawable(selectedDivider);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							(int) dividerHeight);
					container.addView(divider, params);
					measureChild(divider);
				}
				else {
					ImageView divider = new ImageView(getContext());
					divider.setClickable(false);
					divider.setBackgroundDrawable(normalDivider);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							(int) dividerHeight);
					container.addView(divider, params);
					measureChild(divider);
				}

			}
		}

		// The container is measured after rebuilding so super.onLayout positions it with its new
		// height.
		measureChild(container);

		super.onLayout(changed, l, t, r, b);
	}

}

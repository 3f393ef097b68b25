/*
 * Builds the rows of the chart's info popup from an ordered map of titles to texts. setData keeps
 * the map, copies its keys into an array in insertion order and notifies observers. getCount and
 * getView then read only that key array and the map. Row 0 is always the close row, so row n shows
 * titles[n - 1]. The adapter is itself the close button's click listener and passes the click on
 * to the callback when one is set.
 */
package com.zenrenex.period.weight;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.view.ListAdapterBase;

import java.util.LinkedHashMap;

/**
 * Rows of the chart's info popup: a close button, then one title and text per entry, in the
 * order the entries were put. The close button reports to the listener, as in InfoPanelView.
 */
final class InfoListAdapter extends ListAdapterBase implements View.OnClickListener {
	final ChartHistogramActivity activity;
	private CloseCallback listener;
	private LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
	private String[] titles = new String[0];

	InfoListAdapter(final ChartHistogramActivity activity) {
		this.activity = activity;
	}

	void setListener(final CloseCallback listener) {
		this.listener = listener;
	}

	void setData(final LinkedHashMap<String, String> data) {
		this.data = data;
		// The key array fixes the rows, so keys added to the map afterwards get no row until
		// setData runs again. Values are still read from the map each time a row is built.
		titles = data.keySet().toArray(new String[0]);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is one extra row for the close button: an empty map still gives a count of 1, and
		// three entries give 4.
		return titles.length + 1;
	}

	@Override
	public View getView(final int position, final ViewGroup parent) {
		if (position == 0) {
			ImageButton closeButton = new ImageButton(activity);
			closeButton.setBackgroundResource(DrawableIds.close_button);
			closeButton.setOnClickListener(this);
			LinearLayout row = new LinearLayout(activity);
			row.setGravity(android.view.Gravity.RIGHT);
			row.setBackgroundColor(Color.WHITE);
			row.addView(closeButton);
			return row;
		}
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(20, 0, 10, 26);
		row.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(activity);
		title.setText(titles[position - 1]);
		title.setTextSize(20.0f);
		title.setTextColor(Color.rgb(139, 182, 15));
		row.addView(title);
		TextView text = new TextView(activity);
		text.setText(data.get(titles[position - 1]));
		text.setTextSize(18.0f);
		text.setLineSpacing(1.0f, 1.5f);
		text.setTextColor(Color.BLACK);
		row.addView(text);
		return row;
	}

	@Override
	public void onClick(final View view) {
		// With no listener set, clicking close does nothing.
		if (listener != null) {
			listener.onClosed();
		}
	}
}

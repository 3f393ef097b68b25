/*
 * Lays out the history list from the activity's periods, giving each period two rows: an even row
 * with its start and end dates and an odd divider row. Recycled rows keep a ViewHolder in their
 * tag, and reporting two view types keeps a recycled period row from being handed to a divider
 * position or the reverse.
 */
package com.zenrenex.period;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.util.DialogHelper;

import java.util.Calendar;

final class HistoryAdapter extends BaseAdapter {

	final HistoryActivity historyActivity;

	HistoryAdapter(HistoryActivity activity) {
		super();
		this.historyActivity = activity;
	}

	@Override
	public final int getCount() {
		// Two rows per period, so three periods give six rows, indices 0 to 5.
		return historyActivity.periods.size() * 2;
	}

	@Override
	public final Object getItem(int index) {
		return null;
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	// even rows show a period, odd rows a divider
	@Override
	public final int getItemViewType(int index) {
		return index % 2;
	}

	@Override
	public final View getView(int index, View canUsed, ViewGroup vg) {
		View result = null;
		ViewHolder holder;

		Context context = vg.getContext();
		if (getItemViewType(index) == 0) {

			if (canUsed == null) {
				holder = new ViewHolder(this);

				result = LayoutInflater.from(context).inflate(LayoutIds.historyPeriodItem, null);

				holder.startView = (TextView) result.findViewById(ViewIds.periodStart);
				holder.endView = (TextView) result.findViewById(ViewIds.periodEnd);
				holder.markerView = (ImageView) result.findViewById(ViewIds.periodMarker);

				result.setTag(holder);

			} else {
				result = canUsed;
				holder = (ViewHolder) canUsed.getTag();
			}

			// Every period except the first gets the marker. Index 0 is period 0, so its marker is
			// cleared, which also matters when a recycled row still holds one.
			if (index / 2 != 0) {
				holder.markerView.setImageResource(DrawableIds.historyMarker);
			} else {
				holder.markerView.setImageDrawable(null);
			}

			// Index 4 maps to period 2, and the odd index 5 after it is that period's divider.
			Period p = (Period) historyActivity.periods.get(index / 2);

			String startText, endText;

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(p.getCycleStartDate());
			// The month is passed as Calendar's zero-based value to the string array lookup, so
			// January reads item 0.
			startText = context.getString(StringIds.periodStartFormat, calendar.get(Calendar.YEAR),
					DialogHelper.getStringArrayItem(context, calendar.get(Calendar.MONTH)),
					calendar.get(Calendar.DAY_OF_MONTH));
			calendar.setTime(p.getPeriodEndDate());
			endText = context.getString(StringIds.periodEndFormat, calendar.get(Calendar.YEAR),
					DialogHelper.getStringArrayItem(context, calendar.get(Calendar.MONTH)),
					calendar.get(Calendar.DAY_OF_MONTH));

			holder.startView.setText(startText);
			holder.endView.setText(endText);

		} else {
			if (canUsed == null) {
				holder = new ViewHolder(this);

				result = LayoutInflater.from(context).inflate(LayoutIds.historyDividerItem, null);
				holder.iconView = (ImageView) result.findViewById(ViewIds.dividerIcon);

				result.setTag(holder);

			} else {
				result = canUsed;
				holder = (ViewHolder) canUsed.getTag();
			}

			holder.iconView.setTag(vg);
		}

		return result;
	}
}

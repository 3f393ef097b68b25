/*
 * Supplies the history chart with one item per recorded cycle, pairing period lengths and cycle
 * lengths by index. Each item is labelled with the month name and day of its period date from a
 * resource format. The vertical bounds are derived from the lengths themselves.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.DateLength;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.ChartDataSource;

import java.util.Date;

final class HistoryChartAdapter extends ChartDataSource {

	final HistoryActivity activity;

	/**
	 * Both arrays start empty, so the chart has zero items until they are filled.
	 */
	DateLength[] periodDates = new DateLength[0];

	DateLength[] cycleLengths = new DateLength[0];

	private String dateFormat;

	public HistoryChartAdapter(HistoryActivity activity) {
		this.activity = activity;
		this.dateFormat = this.activity.getResources().getString(
				R.string.history_track_x_axis_date);
	}

	@Override
	public final int getItemCount() {
		// The shorter array decides the count, so every position given to the getters is valid in
		// both arrays.
		return Math.min(periodDates.length, cycleLengths.length);
	}

	@Override
	public final String getItemLabel(int position) {
		Date date = periodDates[position].date;
		return String.format(dateFormat, DialogHelper.getStringArrayItem(
				this.activity, date.getMonth()), date.getDate());
	}

	@Override
	public final int getPeriodLength(int position) {
		return periodDates[position].length;
	}

	@Override
	public final String getPeriodAxisTitle() {
		return this.activity.getResources().getString(
				R.string.history_track_y_axis_period);
	}

	@Override
	public final int getCycleLength(int position) {
		return cycleLengths[position].length;
	}

	@Override
	public final String getCycleAxisTitle() {
		return this.activity.getResources().getString(
				R.string.history_track_y_axis_cycle);
	}

	@Override
	public final float getMax() {
		// A zero cycle length is charted as 30. For example, lengths 28, 0, 32 become 28, 30, 32,
		// giving a maximum of 32. With no items the starting value is returned unchanged.
		float max = Float.MIN_VALUE;
		int len = getItemCount();
		for (int i = 0; i < len; i++) {
			float value = getCycleLength(i);
			if (value == 0) {
				value = 30;
			}

			if (value > max) {
				max = value;
			}
		}
		return max;
	}

	@Override
	public final String getPeriodLengthText(int index) {
		return periodDates[index].length + "";
	}

	@Override
	public final float getMin() {
		// A zero period length counts as 7, and 0.1 is subtracted from the result. For example,
		// lengths 5, 0, 4 become 5, 7, 4, so this returns 3.9.
		float min = Float.MAX_VALUE;
		int len = getItemCount();
		for (int i = 0; i < len; i++) {
			float value = getPeriodLength(i);
			if (value == 0) {
				value = 7;
			}

			if (value < min) {
				min = value;
			}
		}
		return min - 0.1f;
	}

	@Override
	public final String getCycleLengthText(int index) {
		return cycleLengths[index].length + "";
	}

	@Override
	public final void onDataChanged() {
		// updateSummary runs on the activity before the base class handles the change.
		HistoryActivity.updateSummary(this.activity);
		super.onDataChanged();
	}
}

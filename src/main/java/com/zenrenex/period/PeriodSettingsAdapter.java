/*
 * Holds the values of a period setup form and renders them as four rows, or five when the extra
 * row is enabled. The values are cycle type, period length, cycle length, last period date and, in
 * the extra row, cycle state. Clicking a row opens a wheel or date popup whose listener writes the
 * pick back into this adapter's fields; cycle state is written to stored OtherSettings instead.
 * notifyDataSetChanged then makes getView redraw every row. The date row needs the type and both
 * lengths first, because together they fix its allowed range.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.view.DatePickDialog;
import com.zenrenex.period.view.DatePickListener;
import com.zenrenex.period.view.LinearListLayout;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.OnLinearItemClickListener;
import com.zenrenex.period.view.RangeWheelPopup;
import com.zenrenex.period.view.WheelPickerPopup;

import java.util.Calendar;
import java.util.Date;

public final class PeriodSettingsAdapter extends ListAdapterBase implements
		OnLinearItemClickListener, DatePickListener {

	/**
	 * -1 means no period length has been picked; the popup offers 1 to 10.
	 */
	int periodLength = -1;

	/**
	 * -1 means no cycle length has been picked; the popup offers 15 to 60.
	 */
	int cycleLength = -1;

	/**
	 * null means no cycle type has been chosen; true means regular and false means irregular.
	 */
	Boolean regularCycle = null;

	/**
	 * null until a date is picked, and reset to null whenever the cycle type changes.
	 */
	Date selectedDate;

	Activity activity;

	/**
	 * When true, each row whose value is unset is drawn with the bg_tab_period_item_normal
	 * background.
	 */
	private boolean highlightEmpty = false;

	/**
	 * When true, adds the cycle-state row at position 4.
	 */
	private boolean showExtraRow;

	public PeriodSettingsAdapter(Activity activity, boolean shouldShowExtraRow) {
		this.activity = activity;
		this.showExtraRow = shouldShowExtraRow;
	}

	@Override
	public final View getView(int position, ViewGroup parent) {
		View ret = null;
		switch (position) {
		case 0:
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.settings_item_radio, null);
			((TextView) ret.findViewById(R.id.text))
					.setText(R.string.period_type_title);
			((RadioButton) ret.findViewById(R.id.radio_regular))
					.setText(R.string.period_type_regular);
			((RadioButton) ret.findViewById(R.id.radio_irregular))
					.setText(R.string.period_type_irregular);
			RadioButton regular = (RadioButton) ret
					.findViewById(R.id.radio_regular);
			RadioButton irregular = (RadioButton) ret
					.findViewById(R.id.radio_irregular);

			RadioGroup group = (RadioGroup) ret.findViewById(R.id.radio_group);

			// With no type chosen, neither button is checked.
			if (regularCycle == null) {
				group.clearCheck();
				if (highlightEmpty) {
					regular.setBackgroundResource(R.drawable.bg_tab_period_item_normal);
					irregular.setBackgroundResource(R.drawable.bg_tab_period_item_normal);
				}
			} else if (regularCycle) {
				group.check(R.id.radio_regular);
			} else {
				group.check(R.id.radio_irregular);
			}
			// The listener is added after the initial check is set on this fresh view, so
			// restoring the state does not fire it and trigger another redraw.
			group.setOnCheckedChangeListener(new CycleTypeCheckListener(this));
			break;
		case 1:
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.settings_item_text_simple, null);
			((TextView) ret.findViewById(R.id.text))
					.setText(R.string.period_length_title);
			if (periodLength != -1) {
				((TextView) ret.findViewById(R.id.value))
						.setText(periodLength + "");
			} else {
				if (highlightEmpty) {
					ret.findViewById(R.id.title).setBackgroundResource(R.drawable.bg_tab_period_item_normal);
				}
			}
			break;
		case 2:
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.settings_item_text_simple, null);
			((TextView) ret.findViewById(R.id.text))
					.setText(R.string.cycle_length_title);
			if (cycleLength != -1) {
				((TextView) ret.findViewById(R.id.value))
						.setText(cycleLength + "");
			} else {
				if (highlightEmpty) {
					ret.findViewById(R.id.title).setBackgroundResource(R.drawable.bg_tab_period_item_normal);
				}
			}
			break;
		case 3:
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.settings_item_text, null);
			// Only an explicit irregular choice switches the title; both null and regular use the
			// regular title.
			if (regularCycle != null && regularCycle == false) {
				((TextView) ret.findViewById(R.id.text))
						.setText(R.string.period_date_title_irregular);
			} else {
				((TextView) ret.findViewById(R.id.text))
						.setText(R.string.period_date_title_regular);
			}
			if (selectedDate != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(selectedDate);

				Context context = parent.getContext();

				String dateString = context.getString(
						R.string.period_date_value_template,
						calendar.get(Calendar.YEAR),
						DialogHelper.getStringArrayItem(context,
								calendar.get(Calendar.MONTH)),
						calendar.get(Calendar.DAY_OF_MONTH));

				((TextView) ret.findViewById(R.id.date_value)).setText(dateString);
			} else {
				if (highlightEmpty) {
					ret.findViewById(R.id.item_layout).setBackgroundResource(R.drawable.bg_tab_period_item_normal);
				}
			}
			break;
		case 4:
			// Cycle state is read from stored OtherSettings rather than from this adapter, and -1
			// there means unset.
			OtherSettings settings = OtherSettings
					.load(this.activity);
			int index = settings.getRegularity();
			ret = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.settings_item_text_state, null);
			((TextView) ret.findViewById(R.id.text))
					.setText(R.string.cycle_state_title);
			if (index != -1) {
			// A stored index other than -1 must be a valid position in cycle_state_value_array.
			String[] states = this.activity.getResources()
					.getStringArray(R.array.cycle_state_value_array);
			((TextView) ret.findViewById(R.id.state_value)).setText(states[index]);
			} else {
				if (highlightEmpty) {
					ret.findViewById(R.id.item_layout).setBackgroundResource(R.drawable.bg_tab_period_item_normal);
				}
			}
			break;
		}
		return ret;
	}

	public final Date getSelectedDate() {
		return selectedDate;
	}

	@Override
	public final void onItemClick(LinearListLayout parent, int position) {
		// Position 0 has no case here, since its radio group handles its own clicks.
		switch (position) {
		case 1:
			RangeWheelPopup period_length_wheel = new RangeWheelPopup(
					activity,
					activity.getResources().getString(R.string.period_length_title),
					1, 10, new PeriodLengthListener(this));
			// The wheel starts on 5 when no period length has been chosen yet.
			if (periodLength == -1) {
				period_length_wheel.setValue(5);
			} else {
				period_length_wheel.setValue(periodLength);
			}
			period_length_wheel.show(activity);
			break;
		case 2:
			RangeWheelPopup cycle_len_wheel = new RangeWheelPopup(
					activity,
					activity.getResources().getString(R.string.cycle_length_title),
					15, 60, new CycleLengthListener(this));
			if (cycleLength != -1) {
				cycle_len_wheel.setValue(cycleLength);
			} else {
				// The wheel starts on 28 when no cycle length has been chosen yet.
				cycle_len_wheel.setValue(28);
			}
			cycle_len_wheel.show(activity);
			break;
		case 3:
			// The allowed date range depends on all three values, so the dialog only opens once
			// each one is set.
			if (regularCycle == null || periodLength == -1
					|| cycleLength == -1) {
				Toast.makeText(activity,
						R.string.pick_dates_need_all_value_filled,
						Toast.LENGTH_LONG).show();
				return;
			}
			DatePickDialog dialog;
			if (regularCycle) {
				dialog = new DatePickDialog(activity,
						R.string.period_date_title_regular, this);
				// Regular cycles allow the last periodLength days up to now; for example,
				// periodLength 5 allows 5 days ago through today. The long suffixes keep the
				// products from overflowing int: 60 days is 5,184,000,000 ms.
				dialog.setRange(System.currentTimeMillis() - periodLength * 24l
						* 60l * 60l * 1000l, System.currentTimeMillis());
			} else {
				dialog = new DatePickDialog(activity,
						R.string.period_date_title_irregular, this);
				// Irregular cycles allow from cycleLength days ago up to periodLength days ago.
				// For example, cycle 28 and period 5 allow dates 28 to 5 days back.
				dialog.setRange(
						System.currentTimeMillis() - cycleLength * 24l * 60l
								* 60l * 1000l, System.currentTimeMillis()
								- periodLength * 24l * 60l * 60l * 1000l);
			}
			if (selectedDate != null) {
				// Reopens on the earlier pick when there is one.
				dialog.setDate(selectedDate);
			}
			dialog.show(activity);
			break;

		case 4:
			int regularity;
			WheelPickerPopup cycleStatePopup = new WheelPickerPopup(activity,
					R.string.cycle_state_title,
					R.array.cycle_state_value_array, new CycleStateSelectListener(this));

			OtherSettings settings = OtherSettings
					.load(this.activity);
			regularity = settings.getRegularity();
			Resources resources = this.activity.getResources();
			int offsetY = resources
					.getDimensionPixelSize(R.dimen.wheel_offset_y);
			cycleStatePopup.setOffsetY(offsetY);
			// -1 from storage means unset, so the wheel starts on the first state.
			if (regularity != -1) {
				cycleStatePopup.setSelection(regularity);
			} else {
				cycleStatePopup.setSelection(0);
			}
			cycleStatePopup.show(activity);
			break;
		}
	}

	@Override
	public final void onDatePicked(DatePickDialog dialog, Date date) {
		// Stores the pick and redraws, so the date row shows the formatted date.
		this.selectedDate = date;
		notifyDataSetChanged();
	}

	public final int getPeriodLength() {
		return periodLength;
	}

	public final int getCycleLength() {
		return cycleLength;
	}

	@Override
	public final int getCount() {
		return showExtraRow ? 5 : 4;
	}

	public final void enableHighlight() {
		// Once turned on, highlighting stays on; this class has no way to turn it off.
		highlightEmpty = true;
	}
}

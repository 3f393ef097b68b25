/*
 * Height picker that switches between a metric layout of three digit wheels and an imperial layout
 * of feet and inch wheels. The base dialog's left tab calls onConfirm to build the metric layout,
 * and the right tab calls onCancel to build the imperial one. After the first build, each switch
 * converts the old wheels' reading into the new wheels through setValue. The top button reports
 * either centimeters to the SingleValueListener or feet and inches to the DualValueSelectListener.
 */
package com.zenrenex.period.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class MetricImperialPicker extends WeightPickerDialog {
	private boolean metric = true;
	private boolean initialized = false;
	private View view;
	private WheelView firstWheel;
	private WheelView secondWheel;
	private TypeWheelView thirdWheel;
	private NumericWheelAdapter adapter;
	private TypeWheelView feetWheel;
	private TypeWheelView inchWheel;
	private PaddedNumericWheelAdapter unitAdapter;

	public MetricImperialPicker(final Context context,
			final SingleValueListener listener,
			final DualValueSelectListener imperialListener,
			final boolean isMetric) {
		// The constructor builds the starting layout by calling a tab handler directly. The
		// listeners are assigned afterwards, which works because building a layout never calls
		// them.
		super(context);
		if (isMetric) {
			onConfirm();
		} else {
			onCancel();
		}
		this.valueListener = listener;
		this.imperialListener = imperialListener;
	}

	private SingleValueListener valueListener = null;
	private DualValueSelectListener imperialListener = null;

	@Override
	public final void onConfirm() {
		this.metric = true;
		view = LayoutInflater.from(context).inflate(
				LayoutIds.height_metric_picker, null);
		firstWheel = (WheelView) view.findViewById(ViewIds.wheel_first);
		secondWheel = (WheelView) view.findViewById(ViewIds.wheel_second);
		thirdWheel = (TypeWheelView) view.findViewById(ViewIds.wheel_third);
		firstWheel.setFocusable(true);
		firstWheel.setFocusableInTouchMode(true);
		secondWheel.setFocusable(true);
		secondWheel.setFocusableInTouchMode(true);
		thirdWheel.setFocusable(true);
		thirdWheel.setFocusableInTouchMode(true);

		// Digit wheels of 0-2, 0-9 and 0-9 read as one three-digit number, so the metric range is
		// 0 to 299 cm.
		adapter = new NumericWheelAdapter(context, 0, 2);

		firstWheel.setViewAdapter(adapter);

		adapter = new NumericWheelAdapter(context, 0, 9);

		secondWheel.setViewAdapter(adapter);

		unitAdapter = new PaddedNumericWheelAdapter(context, 9);
		thirdWheel.setLabel("cm");
		thirdWheel.setViewAdapter(unitAdapter);

		setContentView(view);

		leftLabel.setBackgroundResource(DrawableIds.tab_left_selected);
		rightLabel.setBackgroundResource(DrawableIds.tab_right_normal);

		leftLabel.setText(context.getString(StringIds.height_metric_tab));
		rightLabel.setText(context.getString(StringIds.height_imperial_tab));

		// On a tab switch, the imperial reading is converted to centimeters and rounded by adding
		// 0.5 before truncating. The first build skips this step because nothing has been picked
		// yet.
		if (initialized) {
			final int centiVal = (int)(WeightDataParser.feetToCentimeters(feetWheel.getCurrentItem()) + WeightDataParser.inchesToCentimeters(inchWheel.getCurrentItem()) + 0.5F);
			setValue(centiVal);
		}
		initialized = true;
	}

	public final void setValue(final int centiVal) {
		if (metric) {
			String s = "";
			// Values under three digits are left-padded with zeros, for example 75 becomes "075",
			// so each character maps to one digit wheel position.
			if ((centiVal + "").length() < 3) {
				for (int i = (centiVal + "").length(); i < 3; i++) {
					s += "0";
				}
				s += centiVal;
			} else {
				s = centiVal + "";
			}
			firstWheel.setCurrentItem(Integer.parseInt(s.charAt(0) + ""));
			secondWheel.setCurrentItem(Integer.parseInt(s.charAt(1) + ""));
			thirdWheel.setCurrentItem(Integer.parseInt(s.charAt(2) + ""));
		} else {
			// Whole feet come from 0.0328084 feet per centimeter; for example, 170 cm gives 5.58
			// and so 5 feet. The remainder is then turned into rounded inches.
			int feet = (int)(centiVal * 0.0328084F);
			int inches = (int)(WeightDataParser.centimetersToInches(centiVal - WeightDataParser.feetToCentimeters(feet)) + 0.5F);
			// Rounding can produce 12 inches, which is carried into feet; for example, 5 feet 12
			// inches becomes 6 feet 0 inches.
			if (inches >= 12) {
				feet += inches / 12;
				inches = inches % 12;
			}
			feetWheel.setCurrentItem(feet);
			inchWheel.setCurrentItem(inches);
		}
	}

	@Override
	public final void onCancel() {
		this.metric = false;
		view = LayoutInflater.from(context).inflate(
				LayoutIds.height_imperial_picker, null);

		feetWheel = (TypeWheelView) view.findViewById(ViewIds.wheel_first);
		inchWheel = (TypeWheelView) view.findViewById(ViewIds.wheel_second);

		feetWheel.setFocusable(true);
		feetWheel.setFocusableInTouchMode(true);
		inchWheel.setFocusable(true);
		inchWheel.setFocusableInTouchMode(true);

		// The feet wheel runs from 0 to 8 and the inch wheel from 0 to 11.
		// PaddedNumericWheelAdapter starts at 0, so wheel positions equal values.
		unitAdapter = new PaddedNumericWheelAdapter(context, 8);
		feetWheel.setLabel("feet");
		feetWheel.setViewAdapter(unitAdapter);

		unitAdapter = new PaddedNumericWheelAdapter(context, 11);
		inchWheel.setLabel("inches");
		inchWheel.setViewAdapter(unitAdapter);

		setContentView(view);

		leftLabel.setBackgroundResource(DrawableIds.tab_left_normal);
		rightLabel.setBackgroundResource(DrawableIds.tab_right_selected);

		leftLabel.setText(context.getString(StringIds.height_metric_tab));
		rightLabel.setText(context.getString(StringIds.height_imperial_tab));

		if (initialized) {
			// The metric digits are concatenated and parsed, so 1, 7 and 0 give 170, which is then
			// converted to feet and inches.
			setValue(Integer.parseInt(firstWheel.getCurrentItem() + ""
					+ secondWheel.getCurrentItem() + "" + thirdWheel.getCurrentItem()
					+ ""));
		}
		initialized = true;
	}

	@Override
	protected final void onTopButton() {
		// The dialog is dismissed before the listener runs. The metric result is the three digits
		// parsed as one number, so a leading zero drops out; for example, 0, 7 and 5 give 75.
		dismiss();
		if (metric) {
			if (valueListener != null) {
				valueListener.onValueSelected(Integer
						.parseInt(firstWheel.getCurrentItem() + ""
								+ secondWheel.getCurrentItem() + ""
								+ thirdWheel.getCurrentItem() + ""));
			}
		} else {
			if (imperialListener != null) {
				imperialListener.onValuesSelected(feetWheel.getCurrentItem(),
						inchWheel.getCurrentItem());
			}
		}
	}
}

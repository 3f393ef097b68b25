/*
 * Base popup for the unit-switching pickers: it inflates a fixed frame with OK and close buttons,
 * a tab bar with two labels, and a content slot. Subclasses put their wheels into the slot through
 * setContentView and build the left tab's view in onConfirm and the right tab's view in onCancel.
 * They may also override onTopButton to report a result.
 */
package com.zenrenex.period.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.PopupDialog;

public abstract class WeightPickerDialog extends PopupDialog implements
		View.OnClickListener {
	private View contentView;
	private LinearLayout buttonRow;
	private FrameLayout container3;
	private ImageButton topButton;
	private ImageButton bottomButton;
	protected boolean leftTabSelected = true;
	protected TextView leftLabel;
	protected TextView rightLabel;
	private boolean initialized;

	@Override
	public final void setContentView(final View view) {
		// The given view replaces the content of the picker_content frame, while the popup itself
		// always shows the outer layout.
		container3.removeAllViews();
		container3.addView(view);
		super.setContentView(contentView);
	}

	public WeightPickerDialog(final Context context) {
		// Every view is looked up in this constructor, so subclasses can call setContentView or
		// use the labels only after it returns.
		super(context);
		contentView = LayoutInflater.from(context).inflate(
				LayoutIds.picker_dialog, null);
		topButton = (ImageButton) contentView.findViewById(ViewIds.picker_ok);
		bottomButton = (ImageButton) contentView.findViewById(ViewIds.picker_close);
		topButton.setOnClickListener(this);
		bottomButton.setOnClickListener(this);

		container3 = (FrameLayout) contentView.findViewById(ViewIds.picker_content);
		buttonRow = (LinearLayout) contentView.findViewById(ViewIds.picker_tab_bar);
		// The tab labels are inflated into the bar only when the bar is empty; a layout that
		// already has children keeps them.
		if (buttonRow.getChildCount() == 0) {
			buttonRow.addView(LayoutInflater.from(context).inflate(
					LayoutIds.picker_tabs, null));
		}
		leftLabel = (TextView) buttonRow.findViewById(ViewIds.picker_left_tab);
		rightLabel = (TextView) buttonRow.findViewById(ViewIds.picker_right_tab);
		leftLabel.setOnClickListener(new WeightPickerConfirmListener(this));
		rightLabel.setOnClickListener(new WeightPickerCancelListener(this));

		initialized = true;
	}

	protected void onTopButton() {
		if (initialized) {
			dismiss();
		}
	}

	@Override
	public void onClick(final View view) {
		// Only the two buttons are handled, and the close button always dismisses the popup
		// without calling onTopButton.
		if (view == this.topButton) {
			onTopButton();
		} else if (view == this.bottomButton) {
			dismiss();
		}
	}

	public abstract void onConfirm();

	public abstract void onCancel();
}

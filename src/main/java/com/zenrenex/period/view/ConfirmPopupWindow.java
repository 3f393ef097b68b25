/*
 * Shows a centred dialog with a scrollable message, an optional detail text and a container of
 * full-width buttons added through addButton or its two helpers. Every button reports to onClick,
 * which passes the button's container position minus 2 to the IndexListener and then dismisses the
 * dialog. Buttons are numbered in the order added, so a green-then-gray pair reports consecutive
 * values; if the container starts empty, these are -2 and -1.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrenex.period.R;

public final class ConfirmPopupWindow extends PopupDialog implements View.OnClickListener {

	public enum ButtonType {
		GREEN, GRAY
	}

	private TextView messageView;
	private TextView detailView;
	private LinearLayout buttonContainer;

	private IndexListener listener;

	public ConfirmPopupWindow(Context context, IndexListener listener) {
		super(context, R.style.AlertDialog, Gravity.CENTER);

		this.listener = listener;

		View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);

		messageView = (TextView) view.findViewById(R.id.message);
		detailView = (TextView) view.findViewById(R.id.detail);

		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
		detailView.setMovementMethod(ScrollingMovementMethod.getInstance());

		buttonContainer = (LinearLayout) view.findViewById(R.id.button_container);

		setContentView(view);
	}

	public final void addPrimaryButton(int labelResId) {
		addButton(ButtonType.GREEN, labelResId);
	}

	public final void addPrimaryAndGrayButtons(int greenResId, int grayResId) {
		addButton(ButtonType.GREEN, greenResId);
		addButton(ButtonType.GRAY, grayResId);
	}

	public final void addButton(ButtonType type, int labelResId) {
		Button button = new Button(this.context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each button spans the width between 19 dp side margins, with 22 dp of space below it.
		params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
				this.context.getResources().getDisplayMetrics());
		params.leftMargin = params.rightMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 19, this.context.getResources().getDisplayMetrics());

		button.setText(labelResId);
		switch (type) {
		case GREEN:
			button.setBackgroundResource(R.drawable.rounded_green_button);
			button.setTextColor(Color.WHITE);
			button.setTextSize(18);
			// A shadow radius of 0.0001 keeps the blur negligible, giving a crisp text shadow
			// offset 2 px down.
			button.setShadowLayer(0.0001f, 0, 2, Color.rgb(0x80, 0x80, 0x80));
			break;
		case GRAY:
			button.setBackgroundResource(R.drawable.rounded_gray_button);
			button.setTextColor(Color.WHITE);
			button.setTextSize(18);
			button.setShadowLayer(0.0001f, 0, 2, Color.rgb(0x4b, 0x47, 0x47));
			break;
		}

		button.setOnClickListener(this);

		buttonContainer.addView(button, params);
	}

	public final void setMessage(String message) {
		this.messageView.setText(message);
	}

	/**
	 * When show is false the detail view leaves the layout through GONE and keeps its old text;
	 * when true its text is replaced and it is shown.
	 */
	public final void setDetail(boolean show, String detail) {
		if (show) {
			this.detailView.setVisibility(View.VISIBLE);
			this.detailView.setText(detail);
		}
		else {
			this.detailView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onClick(View v) {
		if (listener != null) {
			// Subtracting 2 shifts the child index; with three buttons at child indices 2, 3 and 4
			// the listener gets 0, 1 and 2.
			listener.onIndexChanged(buttonContainer.indexOfChild(v) - 2);
		}

		dismiss();
	}
}

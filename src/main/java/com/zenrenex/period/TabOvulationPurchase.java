/*
 * Shows a phone field and an order button. A trimmed, non-empty number goes to
 * SubmitOvulationOrderTask while the host's progress dialog shows, and success shows a notice. The
 * host's tab bar reads the icon getters and getTitle.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrenex.period.TabMainActivity.Tab;
import com.zenrenex.period.view.ConfirmPopupWindow;

/**
 * Tab offering the ovulation kit (product ovulation_service in state SHOW): a phone number
 * orders it cash on delivery; once the order is taken the tab removes itself.
 */
public class TabOvulationPurchase extends Tab implements View.OnClickListener {

	private EditText phoneField;

	public TabOvulationPurchase(TabMainActivity activity) {
		super(activity);
	}

	@Override
	public final View onCreateView() {
		View view = LayoutInflater.from(this).inflate(LayoutIds.tab_ovulation_purchase, null);
		phoneField = (EditText) view.findViewById(ViewIds.ovulation_order_phone);
		view.findViewById(ViewIds.ovulation_order_button).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Whitespace is trimmed, so a field holding only spaces counts as empty and only shows the
		// toast.
		String phone = phoneField.getText().toString().trim();
		if (phone.length() == 0) {
			Toast.makeText(activity, StringIds.ovulation_order_phone_empty, Toast.LENGTH_LONG).show();
		} else {
			// Progress shows before the task starts; showProgress opens dialog 0 on the host.
			showProgress();
			new SubmitOvulationOrderTask(this, activity, phone).execute();
		}
	}

	/**
	 * The order is taken: a notice whose closing removes this tab (PurchaseOvulationListener).
	 */
	static void onOrderSubmitted(TabOvulationPurchase tab) {
		ConfirmPopupWindow popup = new ConfirmPopupWindow(tab.activity, null);
		popup.setMessage(tab.getString(StringIds.ovulation_order_submitted));
		popup.setDetail(false, null);
		popup.addPrimaryButton(StringIds.ovulation_order_ok);
		popup.setDismissListener(new PurchaseOvulationListener(tab));
		popup.show(tab.activity);
	}

	@Override
	public final int getTitleRes() {
		// Unselected tab button image; getSubtitleRes gives the selected one.
		return DrawableIds.tab_ovulation_icon;
	}

	@Override
	public final int getSubtitleRes() {
		return DrawableIds.tab_ovulation_icon_selected;
	}

	@Override
	public final int getHeaderRes() {
		// Unselected button background; getFooterRes gives the selected one. The host's
		// updateTabBar reads both.
		return DrawableIds.tab_normal;
	}

	@Override
	public final int getFooterRes() {
		return DrawableIds.tab_active;
	}

	@Override
	public final String getTitle() {
		// The host's title when this tab is selected, and the tab button's content description.
		return activity.getString(StringIds.tab_ovulation_purchase_title);
	}
}

/*
 * Applies a country picked from the wheel to the registration user info and redraws the list.
 */
package com.zenrenex.period;

import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;

final class RegisterPhoneItemListener implements OnWheelPickedListener {
	final RegisterPhoneActivity activity;

	RegisterPhoneItemListener(RegisterPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPicked(WheelPickerPopup picker, int index) {
		// index addresses countryNames and areaCodes as parallel arrays, so both must hold an
		// entry at every pickable index.
		this.activity.userInfo.setCountryIndex(index);
		this.activity.userInfo.setCountryName(
				this.activity.countryCodes.countryNames[index]);
		// The numeric area code is stored as a string via concatenation.
		this.activity.userInfo
				.setAreaCode("" + this.activity.countryCodes.areaCodes[index]);
		// Redraws the list so the row shows the new country and code.
		this.activity.listAdapter
				.notifyDataSetChanged();
	}
}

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
		((RegisterPhoneActivity) this.activity).userInfo.setCountryIndex(index);
		((RegisterPhoneActivity) this.activity).userInfo.setCountryName(
				((RegisterPhoneActivity) this.activity).countryCodes.countryNames[index]);
		((RegisterPhoneActivity) this.activity).userInfo
				.setAreaCode("" + ((RegisterPhoneActivity) this.activity).countryCodes.areaCodes[index]);
		((RegisterPhoneActivity) this.activity).listAdapter
				.notifyDataSetChanged();
	}
}

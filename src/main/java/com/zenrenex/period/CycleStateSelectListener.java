/*
 * Wheel-popup callback that saves the picked index as the regularity in stored OtherSettings. It
 * then redraws the settings adapter, whose cycle-state row reloads that stored value to display
 * it.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;

final class CycleStateSelectListener implements OnWheelPickedListener {

	final PeriodSettingsAdapter behavior;

	CycleStateSelectListener(PeriodSettingsAdapter behavior2) {
		this.behavior = behavior2;
	}

	@Override
	public final void onPicked(WheelPickerPopup popup, int index) {
		OtherSettings settings = OtherSettings
				.load(behavior.activity);
		settings.setRegularity(index).save(behavior.activity);
		behavior.notifyDataSetChanged();
	}

}

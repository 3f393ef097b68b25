/*
 * Saves the hormone reminder switch and keeps scheduled reminders in step with it. Turning it on
 * reschedules reminders; turning it off cancels the hormone reminder by its action string.
 */
package com.zenrenex.period.ovulation;

import android.widget.CompoundButton;

final class HormoneRemindCheckListener implements CompoundButton.OnCheckedChangeListener {

	final HormoneRemindAdapter adapter;

	HormoneRemindCheckListener(HormoneRemindAdapter hormoneRemindAdapter) {
		adapter = hormoneRemindAdapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit() writes synchronously, so the new flag is stored before reminders are
		// rescheduled or cancelled.
		adapter.activity.editor.putBoolean("hormoneRemind", isChecked);
		adapter.activity.editor.commit();
		if (isChecked) {
			OvlNotificationReceiver.rescheduleReminders(adapter.activity);
		} else {
			OvlNotificationReceiver
					.cancelReminder(adapter.activity, "com.zenrenex.period.ovl.remind.hormone");
		}
	}

}

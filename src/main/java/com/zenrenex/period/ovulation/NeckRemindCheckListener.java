/*
 * Saves the neck reminder switch and keeps scheduled reminders in step with it. Turning it on
 * reschedules reminders; turning it off cancels the neck reminder by its action string.
 */
package com.zenrenex.period.ovulation;

import android.widget.CompoundButton;

final class NeckRemindCheckListener implements CompoundButton.OnCheckedChangeListener {

	final NeckRemindAdapter adapter;

	NeckRemindCheckListener(NeckRemindAdapter neckRemindAdapter) {
		adapter = neckRemindAdapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit() writes synchronously, so the new flag is stored before reminders are
		// rescheduled or cancelled.
		adapter.activity.editor.putBoolean("neckRemind", isChecked);
		adapter.activity.editor.commit();
		if (isChecked) {
			OvlNotificationReceiver.rescheduleReminders(adapter.activity);
		} else {
			OvlNotificationReceiver
					.cancelReminder(adapter.activity, "com.zenrenex.period.ovl.remind.neck");
		}
	}

}

/*
 * Saves the saliva reminder switch and keeps scheduled reminders in step with it. Turning it on
 * reschedules reminders; turning it off cancels the saliva reminder by its action string.
 */
package com.zenrenex.period.ovulation;

import android.widget.CompoundButton;

final class SalivaRemindCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SalivaRemindAdapter adapter;

	SalivaRemindCheckListener(SalivaRemindAdapter salivaRemindAdapter) {
		adapter = salivaRemindAdapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit() writes synchronously, so the new flag is stored before reminders are
		// rescheduled or cancelled.
		adapter.activity.editor.putBoolean("salivaRemind", isChecked);
		adapter.activity.editor.commit();
		if (isChecked) {
			OvlNotificationReceiver.rescheduleReminders(adapter.activity);
		} else {
			OvlNotificationReceiver
					.cancelReminder(adapter.activity, "com.zenrenex.period.ovl.remind.saliva");
		}
	}

}

/*
 * Saves a newly picked tem reminder time and turns that reminder on in the same step. It then
 * reschedules reminders and notifies the activity's topReminder list of the change.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.view.TimeSelectListener;

final class TemRemindTimeListener implements TimeSelectListener {

	final RemindTimeClickListener owner;

	TemRemindTimeListener(RemindTimeClickListener temRemindTimeClickListener) {
		owner = temRemindTimeClickListener;
	}

	@Override
	public final void onTimeSelected(int hour, int minute) {
		owner.activity.editor.putBoolean("temRemind", true);
		// %02d pads both fields, so 7 and 5 become "07:05", and commit() stores the value before
		// rescheduling starts.
		owner.activity.editor.putString("temRemindTime", String.format("%02d:%02d", hour, minute));
		owner.activity.editor.commit();
		OvlNotificationReceiver.rescheduleReminders(owner.activity);
		owner.activity.topReminder.notifyDataSetChanged();
	}

}

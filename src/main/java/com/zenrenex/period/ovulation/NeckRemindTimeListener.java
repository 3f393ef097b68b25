/*
 * Saves a newly picked neck reminder time and turns the reminder on in the same step. It then
 * reschedules reminders and notifies the activity's secondReminder list of the change.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.view.TimeSelectListener;

final class NeckRemindTimeListener implements TimeSelectListener {

	final NeckRemindItemClickListener owner;

	NeckRemindTimeListener(NeckRemindItemClickListener neckRemindItemClickListener) {
		owner = neckRemindItemClickListener;
	}

	@Override
	public final void onTimeSelected(int hour, int minute) {
		owner.activity.editor.putBoolean("neckRemind", true);
		// %02d pads both fields, so 7 and 5 become "07:05". The item click listener's
		// fixed-position substring parsing depends on this form.
		owner.activity.editor.putString("neckRemindTime", String.format("%02d:%02d", hour, minute));
		owner.activity.editor.commit();
		OvlNotificationReceiver.rescheduleReminders(owner.activity);
		owner.activity.secondReminder.notifyDataSetChanged();
	}

}

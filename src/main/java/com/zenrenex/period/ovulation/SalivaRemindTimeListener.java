/*
 * Saves a newly picked saliva reminder time and turns the reminder on in the same step. It then
 * reschedules reminders and notifies the activity's bottomReminder list of the change.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.view.TimeSelectListener;

final class SalivaRemindTimeListener implements TimeSelectListener {
    final SalivaRemindItemClickListener owner;

    SalivaRemindTimeListener(SalivaRemindItemClickListener salivaRemindItemClickListener) {
        owner = salivaRemindItemClickListener;
    }

    @Override
    public final void onTimeSelected(int hour, int minute) {
        owner.activity.editor.putBoolean("salivaRemind", true);
        // %02d pads both fields, so 7 and 5 become "07:05". The item click listener's
        // fixed-position substring parsing depends on this form.
        owner.activity.editor.putString("salivaRemindTime", String.format("%02d:%02d", hour, minute));
        owner.activity.editor.commit();
        OvlNotificationReceiver.rescheduleReminders(owner.activity);
        owner.activity.bottomReminder.notifyDataSetChanged();
    }

}

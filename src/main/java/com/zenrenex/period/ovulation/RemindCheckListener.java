/*
 * Handles the "temRemind" checkbox on the reminder settings screen. It saves the new state through
 * the activity's preferences editor. Turning it on reschedules reminders, and turning it off
 * cancels the reminder with the "tem" action string.
 */
package com.zenrenex.period.ovulation;

import android.widget.CompoundButton;

final class RemindCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingRemindAdapter owner;

    RemindCheckListener(SettingRemindAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.activity.editor.putBoolean("temRemind", isChecked);
        // commit() writes synchronously, so the flag is stored before the reminder calls below
        // run.
        owner.activity.editor.commit();

        if (isChecked) {
            OvlNotificationReceiver.rescheduleReminders(owner.activity);
        } else {
            OvlNotificationReceiver.cancelReminder(
                    owner.activity, "com.zenrenex.period.ovl.remind.tem");
        }
    }
}

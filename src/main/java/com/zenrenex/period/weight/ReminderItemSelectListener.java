package com.zenrenex.period.weight;

import com.zenrenex.period.ArrayIds;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;

/**
 * Stores the picked reminder frequency and reschedules the reminder.
 */
final class ReminderItemSelectListener implements OnWheelPickedListener {

    /** The activity. */
    final RemindeChangeViewActivity activity;

    /**
     * Instantiates a new reminder item select listener.
     *
     * @param activity the activity
     */
    ReminderItemSelectListener(final RemindeChangeViewActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see com.zenrenex.period.view.OnWheelPickedListener#onPicked
     *  (com.zenrenex.period.view.WheelPickerPopup, int)
     */
    @Override
    public void onPicked(final WheelPickerPopup dialog, final int value) {
        String[] frequency = activity.getResources().getStringArray(
                ArrayIds.reminder_frequencies);
        // value must be a valid index into the frequency array. The name and index are stored
        // together so the row text and the saved index agree.
        activity.frequencyName = frequency[value];
        activity.frequencyIndex = value;
        activity.adapter.notifyDataSetChanged();
        RemindeChangeViewActivity.saveSilently(activity);
        // Same order as for a time change: refresh, save, then reschedule.
        WeightReminderScheduler.scheduleReminder(activity,
                activity.reminderMode);
    }
}

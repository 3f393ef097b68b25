package com.zenrenex.period.weight;

import com.zenrenex.period.view.TimeSelectListener;

/**
 * Stores the picked reminder time and reschedules the reminder.
 */
final class ReminderTimeSetListener implements TimeSelectListener {

    /** The activity. */
    final RemindeChangeViewActivity activity;

    /**
     * Instantiates a new reminder time set listener.
     *
     * @param activity the activity
     */
    ReminderTimeSetListener(final RemindeChangeViewActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see
    com.zenrenex.period.view.TimeSelectListener#onTimeSelected(int, int)
     */
    @Override
    public void onTimeSelected(final int hour, final int minuted) {
        // Milliseconds from midnight. Example: 7:30 gives 7 * 3,600,000 + 30 * 60,000 =
        // 27,000,000, well within int range.
        activity.remindTime = hour * 60 * 60 * 1000 + minuted * 60 * 1000;
        activity.adapter.notifyDataSetChanged();
        RemindeChangeViewActivity.saveSilently(activity);
        // The row is refreshed and settings are saved before the reminder is rescheduled.
        WeightReminderScheduler.scheduleReminder(activity,
                activity.reminderMode);
    }
}

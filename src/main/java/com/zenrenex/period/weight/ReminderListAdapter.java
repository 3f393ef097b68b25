/*
 * Feeds the reminder settings list with three fixed rows, all read from the owning
 * RemindeChangeViewActivity: an on/off check box bound to remindEnabled, the reminder time, and
 * the frequency name. Each getView call inflates a fresh row. For that reason, the listeners that
 * change these fields refresh the rows with notifyDataSetChanged.
 */
package com.zenrenex.period.weight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.ListAdapterBase;

/**
 * The Class ReminderListAdapter extends ListAdapterBase to adapt data to the
 * reminder listview.
 */
final class ReminderListAdapter extends ListAdapterBase {

    /** The activity. */
    final RemindeChangeViewActivity activity;

    /**
     * Instantiates a new reminder list adapter.
     *
     * @param activity the activity
     */
    ReminderListAdapter(final RemindeChangeViewActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getCount()
     */
    @Override
    public int getCount() {
        return 3;
    }

    /* (non-Javadoc)
     * @see
     * com.zenrenex.period.view.ListAdapterBase#getView(int, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final ViewGroup parent) {
        if (position == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutIds.reminder_check_item, null);
            TextView titleText = (TextView) view.findViewById(ViewIds.item_title);
            titleText.setText(StringIds.reminder_enabled);
            CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.item_check);
            // The listener is attached before setChecked, so if remindEnabled differs from the
            // check box's inflated state, the activity's handler is called for that change.
            checkBox.setOnCheckedChangeListener(activity);
            checkBox.setChecked(activity.remindEnabled);
            return view;
        }
        if (position == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutIds.reminder_value_item, null);
            TextView titleText = (TextView) view.findViewById(ViewIds.item_title);
            titleText.setText(StringIds.reminder_time);
            TextView valueText = (TextView) view.findViewById(ViewIds.item_value);
            // remindTime holds milliseconds since midnight, computed by ReminderTimeSetListener as
            // hour * 3600000 + minute * 60000; for 7:30 that is 27000000.
            valueText.setText(RemindeChangeViewActivity.formatTime(activity.remindTime));
            return view;
        }
        if (position == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutIds.reminder_value_item, null);
            TextView titleText = (TextView) view.findViewById(ViewIds.item_title);
            titleText.setText(StringIds.reminder_frequency);
            TextView valueText = (TextView) view.findViewById(ViewIds.item_value);
            valueText.setText(activity.frequencyName);
            return view;
        }
        // Positions outside 0 to 2 return null; getCount keeps the list to those three rows.
        return null;
    }

}

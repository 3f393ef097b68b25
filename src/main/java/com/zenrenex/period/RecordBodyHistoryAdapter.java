/*
 * Builds the rows of the body history list, one per entry of activity.records. Each row shows a
 * date title, a picture grid, the record's description and an add button. A new
 * BodyRecordItemListener for each row drives that row's grid and both of its click paths. Rows are
 * recycled through a BodyHistoryViewHolder kept in the view's tag.
 */
package com.zenrenex.period;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.util.DialogHelper;

import java.util.Calendar;
import java.util.Date;

final class RecordBodyHistoryAdapter extends BaseAdapter
{

    final RecordBodyHistoryActivity activity;

    RecordBodyHistoryAdapter(RecordBodyHistoryActivity recordbodyhistoryactivity)
    {
        activity = recordbodyhistoryactivity;
    }

    public final int getCount()
    {
        // records must be non-null; an empty array gives an empty list.
        return activity.records.length;
    }

    public final Object getItem(int i)
    {
        return null;
    }

    public final long getItemId(int i)
    {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        BodyHistoryViewHolder bodyhistoryviewholder;
        if (view == null)
        {
            // Inflated without a parent, so any layout params on the row's root are not applied.
            view = LayoutInflater.from(viewgroup.getContext()).inflate(LayoutIds.BODY_RECORD_ROW, null);
            bodyhistoryviewholder = new BodyHistoryViewHolder(this);
            bodyhistoryviewholder.titleView = (TextView)view.findViewById(ViewIds.TITLE_TEXT);
            bodyhistoryviewholder.picturesGrid = (GridView)view.findViewById(ViewIds.PICTURES_GRID);
            bodyhistoryviewholder.descriptionView = (TextView)view.findViewById(ViewIds.DESCRIPTION_TEXT);
            bodyhistoryviewholder.addButtonContainer = (FrameLayout)view.findViewById(ViewIds.ADD_BUTTON_CONTAINER);
            // The tag lets a recycled row skip the four lookups on later binds.
            view.setTag(bodyhistoryviewholder);
        } else
        {
            bodyhistoryviewholder = (BodyHistoryViewHolder)view.getTag();
        }
        BodyRecord bodyrecord = activity.records[i];
        TextView textview = bodyhistoryviewholder.titleView;
        Context context = viewgroup.getContext();
        Date date = bodyrecord.getDate();
        Date date1 = new Date();
        String s;
        // Compares year, month and day of month with the current time, so any record from today
        // shows TODAY whatever its hour.
        if (date.getYear() == date1.getYear() && date.getMonth() == date1.getMonth() && date.getDate() == date1.getDate())
        {
            s = context.getString(StringIds.TODAY);
        } else
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Other dates show a month name from DialogHelper, indexed by the zero-based Calendar
            // month, followed by the day; a record dated 3 March passes index 2 and day 3.
            s = context.getString(StringIds.DATE_FORMAT, new Object[] {
                DialogHelper.getStringArrayItem(context, calendar.get(Calendar.MONTH)), Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
            });
        }
        textview.setText(s);
        // A new listener is made on every bind because a recycled row may now show a different
        // record; keeping the old one would open the wrong record.
        BodyRecordItemListener bodyrecorditemlistener = new BodyRecordItemListener(activity, bodyrecord);
        bodyhistoryviewholder.picturesGrid.setAdapter(bodyrecorditemlistener);
        bodyhistoryviewholder.picturesGrid.setOnItemClickListener(bodyrecorditemlistener);
        bodyhistoryviewholder.descriptionView.setText(bodyrecord.getDesc());
        bodyhistoryviewholder.addButtonContainer.setOnClickListener(bodyrecorditemlistener);
        return view;
    }
}

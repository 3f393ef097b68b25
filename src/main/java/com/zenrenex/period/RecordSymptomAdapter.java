/*
 * Lists the symptoms on the symptom screen: the built-in types from
 * Symptom.internalSymptomTypeList, followed by the activity's customSymptoms. Each row shows the
 * symptom's name with its big icon and two clickable icons. The row position is stored in both
 * icons' tags, and the listeners on those icons read the position back to find the symptom.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.data.Symptom.SymptomType;

final class RecordSymptomAdapter extends BaseAdapter
{

    final RecordSymptomActivity activity;

    RecordSymptomAdapter(RecordSymptomActivity recordsymptomactivity)
    {
        activity = recordsymptomactivity;
    }

    // built-in symptoms first, then the user's own
    public final int getCount()
    {
        return Symptom.internalSymptomTypeList.length + activity.customSymptoms.length;
    }

    public final Object getItem(int i)
    {
        // Both the item and its id are just the position.
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        Object obj;
        SymptomViewHolder symptomviewholder;
        if (view == null)
        {
            // Passing the parent with attachToRoot false applies the row's layout params without
            // attaching the row.
            view = LayoutInflater.from(viewgroup.getContext()).inflate(LayoutIds.SYMPTOM_ROW, viewgroup, false);
            symptomviewholder = new SymptomViewHolder(this);
            symptomviewholder.nameView = (TextView)view.findViewById(ViewIds.NAME_TEXT);
            symptomviewholder.leftIcon = (ImageView)view.findViewById(ViewIds.LEFT_ICON);
            symptomviewholder.rightIcon = (ImageView)view.findViewById(ViewIds.RIGHT_ICON);
            // Listeners are attached once, when the row is created; everything that changes per
            // bind goes through the tags set below.
            symptomviewholder.leftIcon.setOnClickListener(activity.addClickListener);
            symptomviewholder.rightIcon.setOnClickListener(activity.footerClickListener);
            view.setTag(symptomviewholder);
        } else
        {
            symptomviewholder = (SymptomViewHolder)view.getTag();
        }
        // Positions past the built-in list index customSymptoms after subtracting the built-in
        // count: with 10 built-ins, position 12 is customSymptoms[2].
        if (i < Symptom.internalSymptomTypeList.length)
            obj = Symptom.internalSymptomTypeList[i];
        else
            obj = activity.customSymptoms[i - Symptom.internalSymptomTypeList.length];
        String s = ((SymptomType) (obj)).getName(viewgroup.getContext());
        int j = ((SymptomType) (obj)).getBigIconResId();
        symptomviewholder.nameView.setText(s);
        symptomviewholder.nameView.setCompoundDrawablesWithIntrinsicBounds(j, 0, 0, 0);
        // Tags are set again on every bind, so a recycled row's icons report the row's current
        // position.
        symptomviewholder.leftIcon.setTag(Integer.valueOf(i));
        symptomviewholder.rightIcon.setTag(Integer.valueOf(i));
        return view;
    }
}

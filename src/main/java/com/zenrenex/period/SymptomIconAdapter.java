/*
 * Feeds the custom symptom icons to an AdapterView and keeps one of them selected. A click on an
 * icon stores its index and redraws, so that icon's background switches to the selected drawable
 * and the old one reverts. getSelectedIndex exposes the current choice to the activity.
 */
package com.zenrenex.period;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrenex.period.data.Symptom;

final class SymptomIconAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
    final AddSymptomActivity activity;

    /**
     * Starts at 0, so the first icon counts as selected before any click.
     */
    private int selectedIndex = 0;

    SymptomIconAdapter(AddSymptomActivity addSymptomActivity)
    {
        this.activity = addSymptomActivity;
    }

    @Override
    public int getCount()
    {
        return Symptom.customSymptomIconList.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Neither items nor ids are used; callers work with positions and getSelectedIndex.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup group)
    {
        ImageView imageView = (ImageView)v;
        // Recycled views are reused. Only a new view gets the 50 by 44 dp size, converted with the
        // display density, for example 100 by 88 px at density 2.
        if (imageView == null)
        {
            imageView = new ImageView(group.getContext());
            int width = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, group
                .getResources().getDisplayMetrics()));
            int height = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, group
                .getResources().getDisplayMetrics()));
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
        }

        imageView.setImageResource(Symptom.customSymptomIconList[position]);

        // The background is set on every call, so a recycled view never keeps the selected
        // background of the icon it last showed.
        if (position == selectedIndex)
        {
            imageView.setBackgroundResource(DrawableIds.iconSelectedBackground);
        }
        else
        {
            imageView.setBackgroundResource(DrawableIds.iconBackground);
        }

        return imageView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int iconIndex, long id)
    {
        selectedIndex = iconIndex;
        // Redrawing moves the highlight from the previous icon to the clicked one.
        notifyDataSetChanged();
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

}

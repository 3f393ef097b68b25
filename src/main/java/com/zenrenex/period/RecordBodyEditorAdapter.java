/*
 * Feeds the picture grid of the body record editor. Each picture in activity.record gets one
 * square cell loaded from a local file, and a final cell shows the add-picture icon.
 * activity.record is read on every call, so notifyDataSetChanged after the list changes is enough
 * to redraw the grid.
 */
package com.zenrenex.period;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrenex.period.data.BodyRecord.PictureInfo;
import com.zenrenex.period.view.URLImageView;

import java.io.File;
import java.util.ArrayList;

final class RecordBodyEditorAdapter extends BaseAdapter
{

    final RecordBodyEditorActivity activity;

    RecordBodyEditorAdapter(RecordBodyEditorActivity recordbodyeditoractivity)
    {
        activity = recordbodyeditoractivity;
    }

    // one extra cell after the pictures for the add button
    public final int getCount()
    {
        return 1 + activity.record.getPictureList().size();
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
        // Recycled cells keep their settings; only new cells are made into itemSize squares with
        // crop scaling.
        ImageView imageview = (ImageView)view;
        if (imageview == null)
        {
            imageview = new URLImageView(viewgroup.getContext());
            imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            imageview.setLayoutParams(new AbsListView.LayoutParams(activity.itemSize, activity.itemSize));
        }
        ArrayList arraylist = activity.record.getPictureList();
        // With 3 pictures getCount is 4: positions 0 to 2 show pictures, and position 3, equal to
        // the list size, shows the add icon.
        if (i >= arraylist.size())
        {
            imageview.setImageDrawable(viewgroup.getResources().getDrawable(DrawableIds.ADD_PICTURE_ICON));
        } else
        {
            // pictureUrl is read as a file path here, whereas the history grid loads it as a URL.
            imageview.setImageDrawable(com.zenrenex.period.view.RemoteImageDrawable.createFromFile(viewgroup.getContext(), new File(((PictureInfo)arraylist.get(i)).pictureUrl), activity.itemSize));
        }
        return imageview;
    }
}

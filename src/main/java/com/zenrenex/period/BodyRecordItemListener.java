/*
 * Serves one BodyRecord inside a row of the body history. As the grid adapter it shows each of the
 * record's pictures as a square thumbnail. As the item click listener it opens the picture viewer
 * at the tapped index. As the row's add-button click listener it opens the description editor.
 * RecordBodyHistoryAdapter creates a new instance each time it binds a row and installs it in all
 * three roles, so all three act on the same record.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.data.BodyRecord.PictureInfo;
import com.zenrenex.period.view.URLImageView;

final class BodyRecordItemListener extends BaseAdapter
    implements View.OnClickListener, AdapterView.OnItemClickListener
{

    final RecordBodyHistoryActivity activity;
    private BodyRecord record;

    /**
     * One cell per picture; an empty picture list gives an empty grid.
     */
    public final int getCount()
    {
        return record.getPictureList().size();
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
        // A recycled cell is reused as it is; only a new cell gets crop scaling and a square size
        // of activity.rowHeight by activity.rowHeight.
        ImageView imageview = (ImageView)view;
        if (imageview == null)
        {
            imageview = new URLImageView(viewgroup.getContext());
            imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            imageview.setLayoutParams(new AbsListView.LayoutParams(activity.rowHeight, activity.rowHeight));
        }
        PictureInfo pictureinfo = (PictureInfo)record.getPictureList().get(i);
        // pictureUrl is loaded as a remote URL, scaled to rowHeight to match the cell size.
        imageview.setImageDrawable(com.zenrenex.period.view.RemoteImageDrawable.createScaled(viewgroup.getContext(), pictureinfo.pictureUrl, activity.rowHeight));
        return imageview;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, RecordBodyDescEditorActivity.class);
        intent.putExtra("body_record", record);
        // The editor uses request code 1 and the viewer uses request code 0, so the activity can
        // tell the two returns apart.
        activity.startActivityForResult(intent, 1);
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent(activity, RecordBodyPictureViewActivity.class);
        intent.putExtra("body_record", record);
        // is_file false goes with the URL loading in getView; RecordBodyEditorAdapter instead
        // reads pictureUrl as a local file path.
        intent.putExtra("is_file", false);
        intent.putExtra("pic_view_index", i);
        activity.startActivityForResult(intent, 0);
    }

    BodyRecordItemListener(RecordBodyHistoryActivity recordbodyhistoryactivity, BodyRecord bodyrecord)
    {
        activity = recordbodyhistoryactivity;
        record = bodyrecord;
    }
}

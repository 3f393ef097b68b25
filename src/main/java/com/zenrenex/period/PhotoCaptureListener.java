/*
 * Handles the second body photo pick. It stores the chosen detail id as the activity's
 * requestCode, builds a file in photoDir named from the current time plus a random number, and
 * launches the camera app with request code 0 so the picture is written to that file.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class PhotoCaptureListener implements OnWheelPickedListener
{
    final BodyRecordPickListener parent;

    /**
     * Group index from the first wheel, given by BodyRecordPickListener.
     */
    private final int groupIndex;

    PhotoCaptureListener(BodyRecordPickListener bodyRecordPickListener, int i)
    {
        parent = bodyRecordPickListener;
        groupIndex = i;
    }

    @Override
    public void onPicked(WheelPickerPopup popup, int selectedIndex)
    {
        // Two-level lookup: the group from the first wheel, then the detail from this wheel. For
        // example, group 1 with pick 2 reads detailIndex2detailId[1][2].
        this.parent.activity.requestCode = BodyRecord.detailIndex2detailId[groupIndex][selectedIndex];
        // hh is the 12-hour clock, so times twelve hours apart give the same stamp. The random
        // number below 10000 appended after it is what separates such names, for example
        // 2024-01-01-03-00-00_1234.jpg.
        SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
        String filename = fileNameFormat.format(new Date()) + "_" + (int)(Math.random() * 10000)
                          + ".jpg";
        ((TakePictureActivity)parent.activity).photoFile = new File(parent.activity.photoDir, filename);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app is asked to write its picture to this file URI instead of returning it in
        // the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(((TakePictureActivity) parent.activity).photoFile));
        parent.activity.startActivityForResult(intent, 0);
    }
}

/*
 * Handles the first of two wheel picks for a body photo. The picked group index selects that
 * group's detail strings for a second wheel, whose PhotoCaptureListener is given the group index
 * to use with its own pick.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.BodyRecord;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;

final class BodyRecordPickListener implements OnWheelPickedListener
{
    final TakePictureActivity activity;

    BodyRecordPickListener(TakePictureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPicked(WheelPickerPopup popup, int selectedIndex)
    {
        // selectedIndex must fall within BodyRecord.detailStringResIds.
        WheelPickerPopup dialog = new WheelPickerPopup(activity, StringIds.bodyDetailTitle,
            BodyRecord.detailStringResIds[selectedIndex], new PhotoCaptureListener(this,
                selectedIndex));
        dialog.show(activity);
    }
}

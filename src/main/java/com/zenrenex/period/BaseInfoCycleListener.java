/*
 * Saves the picked wheel index as the target setting, uploads the settings and redraws the
 * basic-info list so its target row reads the new value.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;

final class BaseInfoCycleListener implements OnWheelPickedListener
{
    final BaseInfoActivity activity;

    BaseInfoCycleListener(BaseInfoActivity baseInfoActivity)
    {
        activity = baseInfoActivity;
    }

    @Override
    public void onPicked(WheelPickerPopup popup, int selectedIndex)
    {
        OtherSettings settings = OtherSettings.load(activity);
        // The index is stored as is, and BaseInfoAdapter later uses it as an index into the target
        // options.
        settings.setTarget(selectedIndex).save(activity);
        BaseInfoActivity.uploadSettings(activity);
        activity.rowAdapter.notifyDataSetChanged();
    }
}

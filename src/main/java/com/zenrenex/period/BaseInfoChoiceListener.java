/*
 * Handles a pick on the pregnancy wheel of the basic-info screen. A pick that keeps the current
 * state closes the wheel at once. A pick that changes the state opens a confirmation popup, and
 * ConfirmPopupCallback carries the wheel, the index and the current flag forward to act on the
 * answer.
 */
package com.zenrenex.period;

import com.zenrenex.period.data.OtherSettings;
import com.zenrenex.period.view.ConfirmPopupWindow;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;

final class BaseInfoChoiceListener implements OnWheelPickedListener
{
    final BaseInfoActivity activity;
    /**
     * Pregnancy state at the moment the wheel opened, fixed for this listener's lifetime.
     */
    private final boolean pregnant;


    BaseInfoChoiceListener(BaseInfoActivity baseInfoActivity, boolean isPregnant)
    {
        activity = baseInfoActivity;
        pregnant = isPregnant;
    }

    @Override
    public void onPicked(WheelPickerPopup popup, int selectedIndex)
    {
        // Same-state picks are index 0 while pregnant, or any nonzero index while not pregnant;
        // for example, pregnant false with index 1 takes this branch.
        if (selectedIndex == 0 && pregnant || selectedIndex != 0 && !pregnant)
        {
            popup.dismiss();
            // Only the not-pregnant case writes anything: it stores 1 (even if 1 is already
            // stored), uploads it and redraws the list.
            if (!pregnant)
            {
                OtherSettings.load(activity).setPregnancy(1).save(activity);
                BaseInfoActivity.uploadSettings(activity);
                activity.rowAdapter.notifyDataSetChanged();
            }
            return;
        }
        ConfirmPopupWindow confirm = new ConfirmPopupWindow(activity, new ConfirmPopupCallback(this,
            popup, selectedIndex, pregnant));
        // Here the pick changes the state, so index 0 means starting a pregnancy and anything else
        // means ending one.
        String message = selectedIndex == 0 && !pregnant ? activity.getString(StringIds.confirmPregnancyStart)
            : activity.getString(StringIds.confirmPregnancyEnd);
        confirm.setMessage(message);
        confirm.addPrimaryAndGrayButtons(StringIds.confirmPositive, StringIds.confirmNegative);
        confirm.show(activity);
    }
}

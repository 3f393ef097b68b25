/*
 * Stores the email domain picked from a wheel as the registration email tip, then refreshes the
 * pages so the tip is shown.
 */
package com.zenrenex.period;

import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.WheelPickerPopup;

final class RegisterEmailChoiceListener
    implements OnWheelPickedListener
{

    final RegisterEmailActivity activity;

    public final void onPicked(WheelPickerPopup wheelpickerpopup, int i)
    {
        // The pick index must be valid in the EMAIL_DOMAINS array, so the wheel must list the same
        // entries in the same order.
        activity.registerUserInfo.setEmailTips(activity.getResources().getStringArray(ArrayIds.EMAIL_DOMAINS)[i]);
        activity.emailAdapter.notifyDataSetChanged();
    }

    RegisterEmailChoiceListener(RegisterEmailActivity registeremailactivity)
    {
        activity = registeremailactivity;
    }
}

/*
 * Builds and shows a bottom popup each time the confirm button is clicked, inflating the member
 * popup layout and wiring its two buttons. The popup is stored on the activity so
 * DismissPopupListener can close it later.
 */
package com.zenrenex.period.members;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StyleRes;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.PopupDialog;

final class AddClickListener implements View.OnClickListener {
    final WxqActivity activity;

    AddClickListener(WxqActivity wxqactivity) {
        super();
        activity = wxqactivity;
    }

    @Override
    public final void onClick(View v) {
        View popupView = activity.getLayoutInflater().inflate(LayoutIds.memberPopup, null, false);
        // Each click makes a new PopupDialog and overwrites the previous reference.
        activity.popup = new PopupDialog(activity,
                StyleRes.popupStyle, Gravity.BOTTOM);
        activity.popup.setContentView(popupView);
        activity.popup.setCancelable(true);

        TextView inputBtn = (TextView) popupView
                .findViewById(ViewIds.popupInput);
        TextView cancelBtn = (TextView) popupView
                .findViewById(ViewIds.popupCancel);
        // The input button gets a listener whose click does nothing, and cancel dismisses the
        // popup.
        inputBtn.setOnClickListener(new EmptyClickListener(activity));
        cancelBtn.setOnClickListener(new DismissPopupListener(activity));
        activity.popup.show(activity);
    }
}

/*
 * Click listener for the popup's input button; its onClick body is empty, so a tap has no effect.
 */
package com.zenrenex.period.members;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final WxqActivity activity;

    EmptyClickListener(WxqActivity wxqactivity) {
        super();
        activity = wxqactivity;
    }

    @Override
    public final void onClick(View v) {

    }
}

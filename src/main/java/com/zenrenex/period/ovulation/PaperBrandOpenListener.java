/*
 * Click handler that always starts PaperBrandActivity from the given paper activity, with no
 * extras on the intent.
 */
package com.zenrenex.period.ovulation;

import android.content.Intent;
import android.view.View;

final class PaperBrandOpenListener implements android.view.View.OnClickListener {

    PaperBrandOpenListener(PaperActivity paperactivity) {
        super();
        activity = paperactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, PaperBrandActivity.class);
        activity.startActivity(intent);
    }

    final PaperActivity activity;
}

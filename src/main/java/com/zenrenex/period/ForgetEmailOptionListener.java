/*
 * Handles the two-way choice on the forgotten-email screen. Index 0 records a usage event and
 * closes with RESULT_CANCELED. Any other index records a different event, opens the registration
 * info screen and closes with RESULT_OK.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.Intent;

import com.zenrenex.period.data.UsageRecorder;
import com.zenrenex.period.view.IndexListener;

final class ForgetEmailOptionListener implements IndexListener {

    final ForgetEmailActivity activity;

    ForgetEmailOptionListener(ForgetEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        if (index == 0) {//back
            UsageRecorder.appendRecord(activity, 11, 2);

            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {//forgot email
            UsageRecorder.appendRecord(activity, 11, 1);

            Intent intent = new Intent(activity, RegisterInfoActivity.class);
            // CLEAR_TOP clears activities above an existing registration screen rather than
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

}

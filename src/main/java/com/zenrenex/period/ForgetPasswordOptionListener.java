/*
 * Handles the two-way choice on the forgotten-password screen. Index 0 records a usage event and
 * closes with RESULT_CANCELED. Any other index records another event and opens the reset screen
 * for the activity's email.
 */
package com.zenrenex.period;

import android.app.Activity;
import android.content.Intent;

import com.zenrenex.period.data.UsageRecorder;
import com.zenrenex.period.view.IndexListener;

final class ForgetPasswordOptionListener implements IndexListener {

    final ForgetPasswordActivity activity;

    ForgetPasswordOptionListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        if (index == 0) {//cancel
            UsageRecorder.appendRecord(activity, 12, 1);

            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {//reset
            UsageRecorder.appendRecord(activity, 12, 2);

            Intent intent = new Intent(activity, ResetPasswordActivity.class);
            intent.putExtra("email", activity.email);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started for a result with request code 0 and without finishing, so this activity
            // stays to receive the reset screen's outcome.
            activity.startActivityForResult(intent, 0);
        }
    }

}

/*
 * Closes the forgotten-password activity when the listened view signals completion, without
 * setting any result code.
 */
package com.zenrenex.period;

import com.zenrenex.period.view.OnCompleteListener;

final class ForgetPasswordCloseListener implements OnCompleteListener {

    final ForgetPasswordActivity activity;

    ForgetPasswordCloseListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}

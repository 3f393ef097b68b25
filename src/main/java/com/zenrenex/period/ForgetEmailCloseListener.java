/*
 * Closes the forgotten-email activity when the listened view signals completion, with no result
 * code set.
 */
package com.zenrenex.period;

import com.zenrenex.period.view.OnCompleteListener;

final class ForgetEmailCloseListener implements OnCompleteListener {

    final ForgetEmailActivity activity;

    ForgetEmailCloseListener(ForgetEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}

/*
 * Handles the install dialog's negative button by finishing AlipayActivity with the
 * RESULT_CANCELED set in onCreate.
 */
package com.zenrenex.period.alipay;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {

    final AlipayActivity activity;

    FinishClickListener(final AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }

}

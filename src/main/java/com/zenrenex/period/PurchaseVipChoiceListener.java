/*
 * Whatever index is chosen on the VIP purchase view, opens email registration and closes the
 * purchase screen.
 */
package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.view.IndexListener;

final class PurchaseVipChoiceListener implements IndexListener {

  final PurchaseVIPViewActivity activity;

  public final void onIndexChanged(int index) {
    Intent intent = new Intent(activity, RegisterEmailActivity.class);
    activity.startActivity(intent);
    // Finishing removes the purchase screen from the back stack, so Back from registration does
    // not return to it.
    activity.finish();
  }

  PurchaseVipChoiceListener(PurchaseVIPViewActivity purchasevipviewactivity) {
    activity = purchasevipviewactivity;
  }
}

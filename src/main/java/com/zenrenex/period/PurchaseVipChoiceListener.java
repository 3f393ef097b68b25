package com.zenrenex.period;

import android.content.Intent;

import com.zenrenex.period.view.OnIndexChangedListener;

final class PurchaseVipChoiceListener implements OnIndexChangedListener {

  final PurchaseVIPViewActivity activity;

  /**
   * Every index opens the email registration screen, and finish drops this screen from the back
   * stack.
   */
  public final void onIndexChanged(int index) {
    Intent intent = new Intent(activity, RegisterEmailActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }

  PurchaseVipChoiceListener(PurchaseVIPViewActivity purchasevipviewactivity) {
    activity = purchasevipviewactivity;
  }
}

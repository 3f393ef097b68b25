package com.zenrenex.period;

import com.zenrenex.period.view.OnWindowDismissListener;

final class PushWindowDismissListener implements OnWindowDismissListener {

  final PushNotificationWindowActivity activity;

  /**
   * Dismissing the window closes the activity that hosts it.
   */
  public final void onDismiss() {
    activity.finish();
  }

  PushWindowDismissListener(PushNotificationWindowActivity pushnotificationwindowactivity) {
    activity = pushnotificationwindowactivity;
  }
}

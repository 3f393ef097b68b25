/*
 * Closes the push notification window activity as soon as the watched view reports that it is
 * complete.
 */
package com.zenrenex.period;

import com.zenrenex.period.view.OnCompleteListener;

final class PushWindowDismissListener implements OnCompleteListener {

  final PushNotificationWindowActivity activity;

  public final void onComplete() {
    activity.finish();
  }

  PushWindowDismissListener(PushNotificationWindowActivity pushnotificationwindowactivity) {
    activity = pushnotificationwindowactivity;
  }
}

/*
 * Builds an explicit intent for the activity class com.zenrenex.period.chat.WxfActivity in this
 * package. It carries the stored user token, the VIP and feedback-type flags, the app type, the
 * message source and a purchase activity name as extras. startWxfActivity builds it and launches
 * it in one step.
 */
package com.zenrenex.period.util;

import android.content.Context;
import android.content.Intent;

import com.zenrenex.period.data.AppConstants;
import com.zenrenex.period.data.LocalDataStore;

public final class WxfIntents {
  public static void startWxfActivity(
      Context context, boolean isVip, boolean needFeedbackType, int msgSrc) {
    Intent intent = createWxfIntent(context, isVip, needFeedbackType, msgSrc);
    context.startActivity(intent);
  }

  public static Intent createWxfIntent(
      Context context, boolean isVip, boolean needFeedbackType, int msgSrc) {
    Intent intent = new Intent();
    // Targets the class by name, so a missing activity fails only when startActivity runs, with
    // ActivityNotFoundException.
    intent.setClassName(context.getPackageName(), "com.zenrenex.period.chat.WxfActivity");
    // The token is read when the intent is built, so a later change needs a new intent.
    intent.putExtra(
        "token",
        LocalDataStore.getUserInfo(context).getToken());
    intent.putExtra("isVip", isVip);
    intent.putExtra("appType", AppConstants.appType);
    intent.putExtra("need_feedback_type", needFeedbackType);
    intent.putExtra("msg_src", msgSrc);
    intent.putExtra(
        "intentLink", "com.zenrenex.period.PurchaseVIPActivity");
    return intent;
  }
}

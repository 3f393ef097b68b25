/*
 * On any broadcast it receives, reloads the conversation by starting a new MessageListTask with
 * the activity's token, app type and adapter; the activity serves as both the context and the
 * target of the result.
 */
package com.zenrenex.period.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
    final WxfActivity activity;

    RefreshReceiver(WxfActivity activity) {
        super();
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        (new MessageListTask(activity, activity.token, activity.appType, activity, activity.messageAdapter)).execute(new String[0]);
    }
}

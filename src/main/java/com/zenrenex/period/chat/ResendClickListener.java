/*
 * Sends or fetches a message again from the options menu and then closes the dialog. A message
 * being uploaded is sent again with FeedbackSendTask, and any other message is downloaded again
 * with MediaDownloadTask.
 */
package com.zenrenex.period.chat;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
    final WxfActivity activity;
    private final MessageEntity entity;
    ResendClickListener(WxfActivity wxfactivity, MessageEntity messageentity) {
        super();
        activity = wxfactivity;
        entity = messageentity;
    }

    @Override
    public final void onClick(View view) {
        if (entity.isUpload()) {
            // The state becomes LOADING before the task starts, so the list shows the message as
            // in progress.
            entity.setLoadState(LoadState.LOADING);
            (new FeedbackSendTask(activity,
                                  activity.token,
                                  entity,
                                  activity.messages,
                                  activity.messageAdapter,
                                  activity.messageList,
                                  activity.appType,
                                  activity.isVip,
                                  activity.feedbackType,
                                  activity.msgSource,
                                  activity.prefs)).execute(new Void[0]);
        } else {
            entity.setLoadState(LoadState.LOADING);
            (new MediaDownloadTask(entity, activity, activity.token, activity.messageAdapter)).execute(new Void[0]);
        }
        // The adapter refresh comes after both branches, so the new LOADING state appears at once.
        activity.messageAdapter.notifyDataSetChanged();
        activity.messageOptionsDialog.dismiss();
        activity.hideMessageOptions();
    }
}

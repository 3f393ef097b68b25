/*
 * Checks a voice recording on each run: while it is under one minute old it refreshes the volume
 * meter, and once it reaches a minute it stops the recording and sends it. Sending adds a loading
 * voice message to the activity's list, scrolls to it, starts a FeedbackSendTask upload with the
 * activity's shared settings, and shows a toast.
 */
package com.zenrenex.period.chat;

import android.widget.Toast;

import com.zenrenex.period.StringIds;

import java.util.Date;

final class AutoSendTask implements Runnable {
    final WxfActivity activity;

    AutoSendTask(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final void run() {
        if (activity.recordArmed)
            if (System.currentTimeMillis() - activity.recordStartTime < 60000L) {
                activity.updateVolumeMeter();
            } else {
                activity.stopRecord();
                // Nothing is sent unless recordStarted is set, even though stopRecord has already
                // run.
                if (activity.recordStarted) {
                    // Integer division turns the duration into whole seconds, so 42350 ms becomes
                    // "42"; the same current time fills both date fields.
                    MessageEntity messageentity = new MessageEntity(MsgType.MUSIC,
                                                                          LoadState.LOADING,
                                                                          DateFormats.dateFormat.format(new Date()),
                                                                          DateFormats.dateFormat.format(new Date()),
                                                                          false,
                                                                          activity.recordFileName,
                                                                          String.valueOf(activity.recordDuration / 1000L),
                                                                          true);
                    activity.messages.add(messageentity);
                    activity.messageAdapter.notifyDataSetChanged();
                    // Selecting the last index scrolls the list to the message just added.
                    activity.messageList.setSelection(activity.messages.size() - 1);
                    FeedbackSendTask feedbacksendtask = new FeedbackSendTask(activity,
                                                                             activity.token,
                                                                             messageentity,
                                                                             activity.messages,
                                                                             activity.messageAdapter,
                                                                             activity.messageList,
                                                                             activity.appType,
                                                                             activity.isVip,
                                                                             activity.feedbackType,
                                                                             activity.msgSource,
                                                                             activity.prefs);
                    feedbacksendtask.execute(new Void[0]);
                    // It tells the user the send was automatic.
                    Toast.makeText(activity, StringIds.voiceAutoSent, Toast.LENGTH_SHORT).show();
                }
            }
    }
}

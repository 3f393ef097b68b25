/*
 * Finishes a recording armed by RecordLongClickListener, reacting only to ACTION_UP while
 * recordArmed is true. It restores the button, closes the volume popup, stops and releases the
 * recorder and measures the duration. It then either appends a voice message and sends it through
 * FeedbackSendTask, or shows a toast.
 */
package com.zenrenex.period.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.StringIds;

import java.util.Date;

final class RecordTouchListener implements View.OnTouchListener {
	private final WxfActivity activity;

	RecordTouchListener(WxfActivity wxfActivity) {
		activity = wxfActivity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (activity.recordArmed) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				activity.recordButton.setText(activity.getString(StringIds.chatHoldToTalk));
				activity.recordButton
						.setBackgroundResource(DrawableIds.recordButtonNormal);
				activity.recordButton.setTextColor(activity.getResources().getColor(DrawableIds.recordButtonTextColor));

				if (null != activity.recordPopup) {
					activity.recordPopup.dismiss();
					activity.recordPopup = null;
				}

				activity.recordArmed = false;

				// A false recordStarted means recorder setup threw, so there is nothing to stop.
				if (!activity.recordStarted) {
					Toast.makeText(activity, StringIds.chatRecordFailed,
							Toast.LENGTH_SHORT).show();
				} else {
					if (null != activity.recorder) {
						activity.recorder.stop();
						activity.recordDuration = System.currentTimeMillis()
								- activity.recordStartTime;
						activity.recorder.release();
						activity.recorder = null;
					}
				}

				// Only recordings of at least 1000 ms are sent, and the duration text is whole
				// seconds by integer division: 1999 ms gives "1", while 800 ms shows the too-short
				// toast.
				if (activity.recordStarted && activity.recordDuration >= 1000) {
					MessageEntity entity = new MessageEntity(
							MsgType.MUSIC, LoadState.LOADING,
									DateFormats.dateFormat.format(new Date()),
							DateFormats.dateFormat.format(new Date()), false,
							activity.recordFileName, String
									.valueOf(activity.recordDuration / 1000),
							true);

					activity.messages.add(entity);
					activity.messageAdapter.notifyDataSetChanged();
					activity.messageList.setSelection(activity.messages.size() - 1);

					new FeedbackSendTask(activity, activity.token, entity,
							activity.messages, activity.messageAdapter,
							activity.messageList, activity.appType, activity.isVip,
							activity.feedbackType, activity.msgSource,
							activity.prefs).execute();
				} else {
					if (activity.recordStarted) {
						Toast.makeText(activity, activity.getString(StringIds.chatRecordTooShort),
								Toast.LENGTH_SHORT).show();
					}
				}

				break;
			}
		}

		// Returning false leaves the touch unconsumed, so the button's own handling, long-press
		// detection included, still runs.
		return false;
	}
}

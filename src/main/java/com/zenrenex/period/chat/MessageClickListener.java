/*
 * Handles a tap on one chat message, read from the view's tag, according to its type and load
 * state. A text message whose other field matches the exit text closes the activity, and an image
 * opens ImgShowActivity. A voice message swaps in an animated icon and plays through the activity,
 * while media that has not loaded shows a toast for its state.
 */
package com.zenrenex.period.chat;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.StringIds;

final class MessageClickListener implements View.OnClickListener {
    final WxfActivity activity;

    MessageClickListener(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final void onClick(View view) {
        // The tag must hold a MessageEntity, or the cast throws.
        MessageEntity message = (MessageEntity) view.getTag();
        if (message.getMsgType() == MsgType.TEXT) {
            if (activity.getString(StringIds.exitText).equals(message.getOther()))
                activity.finish();
        } else {
            // Media that is being uploaded, or that loaded successfully, can be opened; otherwise
            // only FAIL and LOADING give a toast, and any other state does nothing.
            if (message.isUpload() || LoadState.SUCCESS == message.getLoadState()) {
                if (message.getMsgType() == MsgType.IMAGE) {
                    Intent intent = new Intent(activity, ImgShowActivity.class);
                    // The image is handed over as the content text under the "img" extra.
                    intent.putExtra("img", message.getContent().toString());
                    activity.startActivity(intent);
                    return;
                }
                if (message.getMsgType() == MsgType.MUSIC) {
                    SpannableString content = message.getContent();
                    TextView tview = (TextView) view;
                    tview.setSpannableFactory(activity.spanFactory);
                    AnimationDrawable animationdrawable = null;
                    // Incoming and outgoing messages use different animations, chosen by
                    // isFromMsg.
                    if (message.isFromMsg())
                        animationdrawable = ((AnimationDrawable) tview.getContext().getResources().getDrawable(DrawableIds.voiceAnimFrom));
                    else
                        animationdrawable = ((AnimationDrawable) tview.getContext().getResources().getDrawable(DrawableIds.voiceAnimTo));
                    // Bounds at the drawable's own size give the span a size to lay out and draw
                    // with.
                    animationdrawable.setBounds(0, 0, animationdrawable.getIntrinsicWidth(), animationdrawable.getIntrinsicHeight());
                    // It covers the whole text with the animated icon.
                    content.setSpan(new AnimatedImageSpan(content, animationdrawable), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tview.setText(content);
                    activity.playVoice(content, (TextView) view, animationdrawable);
                }
            } else if (LoadState.FAIL == message.getLoadState())
                Toast.makeText(view.getContext(), view.getContext().getString(StringIds.loadFailed), Toast.LENGTH_SHORT).show();
            else if (LoadState.LOADING == message.getLoadState())
                Toast.makeText(view.getContext(), view.getContext().getString(StringIds.loading), Toast.LENGTH_SHORT).show();
        }
    }
}

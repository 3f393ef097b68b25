/*
 * Runs when a voice message finishes playing: it stops the animated icon, puts a still voice icon
 * back over the message text, and releases the activity's shared player. The icon's side comes
 * from the message on activity.playingView, while the new span goes on the text and view given to
 * the constructor.
 */
package com.zenrenex.period.chat;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.zenrenex.period.DrawableIds;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final WxfActivity activity;
    private final AnimationDrawable drawable;
    private final SpannableString text;
    private final TextView view;

    VoiceCompletionListener(WxfActivity wxfactivity, AnimationDrawable animationdrawable, SpannableString spannablestring, TextView textview) {
        super();
        activity = wxfactivity;
        drawable = animationdrawable;
        text = spannablestring;
        view = textview;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        Drawable rawImgP;
        drawable.stop();
        if (((MessageEntity) activity.playingView.getTag()).isFromMsg())
            rawImgP = (activity.playingView.getContext().getResources()).getDrawable(DrawableIds.voiceIconFrom);
        else
            rawImgP = (activity.playingView.getContext().getResources()).getDrawable(DrawableIds.voiceIconTo);
        // A fixed 25 by 25 pixel bound sizes the still icon, unlike the animation's intrinsic
        // size.
        rawImgP.setBounds(0, 0, 25, 25);
        ImageSpan imagespan = new ImageSpan(rawImgP);
        // Covering the whole text replaces the animated span.
        text.setSpan(imagespan, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(text);
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.release();
            // Clearing the field after release keeps later code from using a released player, and
            // the null check makes a second completion harmless.
            activity.mediaPlayer = null;
        }
    }
}

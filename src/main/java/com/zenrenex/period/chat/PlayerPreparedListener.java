/*
 * Starts playback once preparation finishes by calling start on the activity's mediaPlayer field,
 * not on the player passed in, so both must be the same player.
 */
package com.zenrenex.period.chat;

import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final WxfActivity activity;

    PlayerPreparedListener(WxfActivity wxfactivity) {
        super();
        activity = wxfactivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        activity.mediaPlayer.start();
    }
}

/*
 * Per-row store of child views found once at inflation, so recycled rows skip the lookups;
 * MessageAdapter keeps it as the row view's tag.
 */
package com.zenrenex.period.chat;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {
    final MessageAdapter adapter;
    TextView captionView = null;
    TextView timeView = null;
    TextView contentView = null;
    ImageView statusIcon = null;
    ProgressBar progressBar = null;

    ViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}

package com.zenrenex.period.chat;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {
    final MessageAdapter adapter;
    TextView captionView = null;
    TextView contentView = null;
    TextView clickableView = null;
    ImageView statusIcon = null;
    ProgressBar progressBar = null;

    ViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Holds one grid cell's avatar, action icon and name views, so recycled cells skip findViewById.
 */
package com.zenrenex.period.members;

import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder {
    ImageView avatar;
    ImageView actionIcon;
    TextView nameText;

    MemberViewHolder() {
    }
}

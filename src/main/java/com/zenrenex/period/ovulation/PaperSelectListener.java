/*
 * Keeps one of six hormone images selected: it restores the old choice's plain image, then finds
 * the clicked view and shows its selected image. For a view not among the six, nothing looks
 * selected but selectedIndex keeps its old value.
 */
package com.zenrenex.period.ovulation;

import android.view.View;

final class PaperSelectListener implements android.view.View.OnClickListener {
    final PaperActivity activity;

    @Override
    public final void onClick(View view) {
        if (activity.selectedIndex != -1) {
            activity.hormoneViews[activity.selectedIndex].setImageResource(activity.unselectedImages[activity.selectedIndex]);
        }

        for (int i = 0; i < 6; i++) {
            if (view == activity.hormoneViews[i]) {
                activity.selectedIndex = i;
                activity.hormoneViews[i].setImageResource(activity.selectedImages[i]);
                break;
            }
        }
    }

    PaperSelectListener(PaperActivity paperactivity) {
        super();
        activity = paperactivity;
    }
}

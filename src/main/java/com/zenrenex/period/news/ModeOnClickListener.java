/*
 * Mirror of ModeOffClickListener for key-view mode. It checks the first tab, unchecks the second,
 * and sets initialized to true, which PanelToggleListener reads to bring the key views back after
 * hiding the empty view.
 */
package com.zenrenex.period.news;

import android.view.View;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.StringIds;

final class ModeOnClickListener implements View.OnClickListener
{
    final NewsActivity activity;

    ModeOnClickListener(NewsActivity newsActivity)
    {
        this.activity = newsActivity;
    }

    public final void onClick(View view)
    {
        this.activity.tabOne.setBackgroundResource(DrawableIds.tab_one_checked);
        this.activity.tabTwo.setBackgroundResource(DrawableIds.tab_two_unchecked);
        this.activity.tabTwo.setText(this.activity.getString(StringIds.tab_two_label));
        this.activity.initialized = true;
        this.activity.showKeyViews();
    }
}

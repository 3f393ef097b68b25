/*
 * Switches the news screen to list mode. It checks the second tab, unchecks the first, and sets
 * initialized to false so that PanelToggleListener later restores the news list rather than the
 * key views.
 */
package com.zenrenex.period.news;

import android.view.View;

import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.StringIds;

final class ModeOffClickListener implements View.OnClickListener
{
    final NewsActivity activity;

    ModeOffClickListener(NewsActivity newsActivity)
    {
        this.activity = newsActivity;
    }

    public final void onClick(View view)
    {
        this.activity.tabTwo.setBackgroundResource(DrawableIds.tab_two_checked);
        this.activity.tabOne.setBackgroundResource(DrawableIds.tab_one_unchecked);
        this.activity.tabTwo.setText(this.activity.getString(StringIds.tab_two_label));
        this.activity.initialized = false;
        this.activity.showNewsList();
    }
}

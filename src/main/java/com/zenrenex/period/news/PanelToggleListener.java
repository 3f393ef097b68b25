/*
 * Hides the empty view, then restores whichever panel the tab listeners last selected. The
 * initialized flag decides: true brings back the key views, false the news list.
 */
package com.zenrenex.period.news;

import android.view.View;

final class PanelToggleListener implements View.OnClickListener
{
    final NewsActivity activity;

    PanelToggleListener(NewsActivity newsActivity)
    {
        this.activity = newsActivity;
    }

    public final void onClick(View view)
    {
        this.activity.emptyView.setVisibility(View.GONE);
        if (this.activity.initialized)
        {
            this.activity.showKeyViews();
        }
        else
        {
            this.activity.showNewsList();
        }
    }
}

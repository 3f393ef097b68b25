/*
 * Click handler for an arrow ImageView whose tag holds a GridViewEx. Each click flips the grid
 * between shown and gone and swaps the arrow icon to match.
 */
package com.zenrenex.period.news;

import android.view.View;
import android.widget.ImageView;

import com.zenrenex.period.DrawableIds;

final class ExpandToggleListener implements View.OnClickListener
{
    final NewsActivity activity;

    ExpandToggleListener(NewsActivity newsActivity)
    {
        this.activity = newsActivity;
    }

    public final void onClick(View view)
    {
        // The icon is picked from the state before the toggle, so a hidden grid gets the expanded
        // arrow as it becomes visible.
        GridViewEx gridView = (GridViewEx)view.getTag();
        ((ImageView)view).setImageResource(gridView.getVisibility() == View.GONE ? DrawableIds.arrow_expanded : DrawableIds.arrow_collapsed);
        gridView.setVisibility(gridView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shares the open article's URL, title, description and thumbnail bytes through the activity's
 * shareToWeixin, with the last flag false where ShareToTimelineListener passes true. It then
 * dismisses and clears the share popup.
 */
package com.zenrenex.period.news;

import android.view.View;

final class ShareToFriendListener implements View.OnClickListener
{
    final NewsContentActivity activity;

    ShareToFriendListener(NewsContentActivity newsContentActivity)
    {
        this.activity = newsContentActivity;
    }

    public final void onClick(View view)
    {
        this.activity.shareToWeixin(
                this.activity,
                this.activity.newsEntity.getUrl(),
                this.activity.newsEntity.getTitle(),
                this.activity.newsEntity.getDescribe(),
                this.activity.thumbnailData,
                false);
        activity.sharePopup.dismiss();
        
        this.activity.clearSharePopup();
    }
}

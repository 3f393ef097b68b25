/*
 * Shares the open article with the last shareToWeixin flag set to true, after checking that the
 * installed app's supported API level reaches the threshold in the code. Below that level, a toast
 * is shown instead. In both branches the share popup is dismissed and cleared.
 */
package com.zenrenex.period.news;

import android.view.View;
import android.widget.Toast;

import com.zenrenex.period.StringIds;

final class ShareToTimelineListener implements View.OnClickListener
{
    final NewsContentActivity activity;

    ShareToTimelineListener(NewsContentActivity newsContentActivity)
    {
        this.activity = newsContentActivity;
    }

    public final void onClick(View view)
    {        
        // The API object is created on the first click and kept on the activity for later clicks.
        if (activity.wxApi == null) {
            activity.wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(
                    this.activity, "WECHAT_APP_ID");
        }

        // 如果微信版本不支持, 显示提示信息, 并且尝试把请求finish掉
        if (activity.wxApi.getWXAppSupportAPI() < 553779201) {
            Toast.makeText(activity, StringIds.wechat_timeline_unsupported, Toast.LENGTH_SHORT).show();
            activity.sharePopup.dismiss();
            activity.clearSharePopup();
        }
        // 如果微信版本支持, 分享请求正常发出
        else {

            this.activity.shareToWeixin(
                    this.activity,
                    this.activity.newsEntity.getUrl(),
                    this.activity.newsEntity.getTitle(),
                    this.activity.newsEntity.getDescribe(),
                    this.activity.thumbnailData,
                    true);
            activity.sharePopup.dismiss();
            this.activity.clearSharePopup();
        }
    }
}

/*
 * Handles the broadcast that reports a share result for the open article. Success is read from the
 * is_success extra, which defaults to false. On success it shows a toast and starts ShareAddTask
 * with the activity's token and news ID; otherwise it shows a failure toast.
 */
package com.zenrenex.period.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenrenex.period.StringIds;

final class ShareResultReceiver extends BroadcastReceiver
{
    final NewsContentActivity activity;

    ShareResultReceiver(NewsContentActivity newsContentActivity)
    {
        this.activity = newsContentActivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // 如果分享成功,返回Toast提示,然后向server端发出请求,
        // 对分享次数进行累加
        if (intent.getBooleanExtra("is_success", false))
        {
            Toast.makeText(context, StringIds.share_success, Toast.LENGTH_SHORT).show();
            
            ShareAddTask shareAddTask =
                new ShareAddTask(this.activity.token, this.activity.newsEntity.getId());
                shareAddTask.execute(new Void[0]);         
        }
        // 如果分享不成功, 返回分享失败Toast提示
        else {
            Toast.makeText(context, StringIds.share_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Handles a star-rating choice on the about screen by opening this app's market listing, whatever
 * index is chosen.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenrenex.period.view.IndexListener;
import com.umeng.analytics.MobclickAgent;

final class StarRateListener
    implements IndexListener
{

    final AboutActivity activity;

    public final void onIndexChanged(int i)
    {
        MobclickAgent.onEvent(activity, "star_5_click");
        // If no app handles market links, startActivity throws ActivityNotFoundException; the
        // catch then logs a separate event and shows a long toast.
        try
        {
            // Opens the market listing for this app's own package.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse((new StringBuilder("market://details?id=")).append(activity.getApplicationInfo().packageName).toString()));
            // NEW_TASK opens the store in a task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
        catch (Exception exception)
        {
            MobclickAgent.onEvent(activity, "star_5_no_market");
            Toast.makeText(activity, StringIds.NO_MARKET_TOAST, Toast.LENGTH_LONG).show();
        }
    }

    StarRateListener(AboutActivity aboutactivity)
    {
        activity = aboutactivity;
    }
}

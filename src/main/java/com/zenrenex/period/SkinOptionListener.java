/*
 * Acts on the three options of the skin sharing choice, logging an analytics event for each. Index
 * 0 opens the contact picker for an SMS share, awaiting a result under request code 1. Index 1
 * shares a web page through the activity's wxSharer, and any other index only shows a cancel
 * toast.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.widget.Toast;

import com.zenrenex.period.sms.CheckSms.SmsShareType;
import com.zenrenex.period.sms.ContactActiviy;
import com.zenrenex.period.view.IndexListener;
import com.umeng.analytics.MobclickAgent;

final class SkinOptionListener implements IndexListener {

    final ChangeSkinActivity activity;

    SkinOptionListener(ChangeSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {

        if (index == 0) {//sms

            MobclickAgent.onEvent(activity, "skin_send_sms_click");

            Intent intent = new Intent(activity, ContactActiviy.class);
            intent.putExtra("sms_type", SmsShareType.CHANGE_SKIN);
            activity.startActivityForResult(intent, 1);
        } else if (index == 1) {//wx

            MobclickAgent.onEvent(activity, "skin_send_wx_click");

            activity.wxSharer.shareWebPage(activity,
                    "http://share.example/m",
                    activity.getString(R.string.wx_share_title),
                    activity.getString(R.string.wx_share_content));
        } else {//cancel

            MobclickAgent.onEvent(activity, "skin_send_cancel_click");

            // Only a toast is shown; the activity stays open.
            Toast.makeText(activity, R.string.change_skin_cancel, Toast.LENGTH_LONG)
                    .show();
        }
    }

}

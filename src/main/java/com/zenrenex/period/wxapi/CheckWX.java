/*
 * Shares a web page to WeChat and tracks whether a share succeeded. The static shareWebPage calls
 * a() and registers the app id, then builds a webpage message with a thumbnail read from a raw
 * resource and sends it. An instance acts as a broadcast receiver for results sent by
 * WXEntryActivity. On success it stores true in the "setting" preferences under its share type's
 * key and tells its ShareResultListener. isShareSent reads that same key.
 */
package com.zenrenex.period.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenrenex.period.R;
import com.zenrenex.period.StringIds;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * 微信分享管理类
 */
public class CheckWX extends BroadcastReceiver
{
    private ShareResultListener callback;

    private WXShareType shareType;

    private Context context;

    /**
     * callback 在广播接收到分享结果后回调
     */
    public CheckWX(Context context, WXShareType shareType,
            ShareResultListener callback)
    {
        this.context = context;
        this.shareType = shareType;
        this.callback = callback;
    }

    /**
     * 分享网页
     */
    public static void shareWebPage(Context context, String url, String title,
            String summary)
    {
        final IWXAPI api = WXAPIFactory.createWXAPI(context,
                WXEntryActivity.APP_ID);
        // When a() returns false, a toast is shown and the method returns before any request is
        // built.
        if (!api.a()) {
            Toast.makeText(context, StringIds.wxUnavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        if (api != null) {
            api.registerApp(WXEntryActivity.APP_ID);
        }
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = summary;
        
        // Copies the raw resource into memory in 1 KB chunks; on a read error the trace is printed
        // and whatever was read so far becomes the thumbnail.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        InputStream is = context.getResources().openRawResource(R.raw.share_image);
        byte[] temp = new byte[1024];
        int length = 0;
        try
        {
            while ((length=is.read(temp)) > 0)
            {                  
                os.write(temp, 0, length);  
            }
        } catch (IOException e2)
        {
            e2.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not the copy loop failed.
            try
            {
                is.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            } 
        }
        message.thumbData = os.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = 0;
        api.sendReq(req);
    }
    
    /**
     * 是否分享过
     * @return boolean
     */
    public final boolean isShareSent() {
        // Gives false until onReceive has recorded a successful share of this type.
        return (context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(shareType.type, false));
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing extra counts as a failure.
        boolean isSuccess = intent.getBooleanExtra(WXEntryActivity.KEY_ISSUCCESS, false);
        if (isSuccess) {
            // commit writes synchronously before the listener runs, so a callback that calls
            // isShareSent already sees true.
            context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean(shareType.type, true).commit();
            callback.onShareResult(true);
        } else {
            callback.onShareResult(false);
        }
    }

    /*
     * 区分微信分享类型
     */
    public enum WXShareType
    {
        /**
         * Each constant's string is the preference key used by isShareSent and onReceive.
         */
        REMINDER_CHANGE ("reminde_change_wx_send"), CHANGE_SKIN("is_skin_change_wx_send");
        String type;

        private WXShareType(String type)
        {
            this.type = type;
        }
    }
}

package com.zenrenex.period.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.n;

/*
 * 接收微信分享结果并以广播发出
 */
public class WXEntryActivity extends Activity implements f
{
    public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    
    public static final String KEY_ISSUCCESS = "is_success";
    
    private e api;

    @Override
    public final void a(b resp)
    {
        // Receivers of the share result must listen for this action string and read KEY_ISSUCCESS.
        Intent intent = new Intent("com.zenrenex.period.wxapi_share_result");
        switch (resp.a)
        {
            // Only code 0 counts as success. Every other value is reported as a failure.
            case 0:
            {
                intent.putExtra(KEY_ISSUCCESS, true);
                break;
            }
            default:
            {
                intent.putExtra(KEY_ISSUCCESS, false);
            }
        }
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        api = n.a(this, APP_ID);
        if (api != null) {
            api.a(APP_ID);
        }
        api.a(getIntent(), this);
        // Nothing is shown; the activity closes once the incoming intent has been passed on.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stored so that a later getIntent() returns this newest intent.
        setIntent(intent);
        api.a(intent, this);
    }

}

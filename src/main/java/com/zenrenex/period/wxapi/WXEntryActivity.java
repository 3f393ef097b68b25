/*
 * Turns WeChat SDK responses into app broadcasts. onCreate creates the API, registers the app id
 * and hands the launch intent to the SDK, which calls back onResp. onResp broadcasts the
 * "com.zenrenex.period.wxapi_share_result" action with KEY_ISSUCCESS set, for CheckWX receivers.
 * The activity finishes right after handling, so it shows no UI.
 */
package com.zenrenex.period.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/*
 * 接收微信分享结果并以广播发出
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    
    /**
     * Extra key read by CheckWX.onReceive.
     */
    public static final String KEY_ISSUCCESS = "is_success";
    
    private IWXAPI api;

    @Override
    public final void onResp(BaseResp resp)
    {
        Intent intent = new Intent("com.zenrenex.period.wxapi_share_result");
        switch (resp.errCode)
        {
            // Only error code 0 counts as success; every other code sends false.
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
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        if (api != null) {
            api.registerApp(APP_ID);
        }
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

}

// Stand-in for the WeChat open SDK API factory (WXAPIFactory): returns an API object
// that reports WeChat as not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI();
    }
}

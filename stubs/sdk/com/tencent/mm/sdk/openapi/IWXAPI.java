// Stand-in for the WeChat open SDK API object (IWXAPI, an interface in the SDK): WeChat is never
// installed, nothing is registered or sent. a() is an obfuscated method: the app's use (a false
// result shows "WeChat is not installed, or this version cannot share") fits isWXAppInstalled and
// isWXAppSupportAPI alike.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class IWXAPI {

    /** Only WXAPIFactory.createWXAPI makes these. */
    IWXAPI() {
    }

    /** Can WeChat be shared to? Always false. */
    public boolean a() {
        return false;
    }

    /** Registers the app id with WeChat. Nothing to register with: false. */
    public boolean registerApp(String appId) {
        return false;
    }

    /** Sends a request to WeChat. Nothing is sent: false. */
    public boolean sendReq(SendMessageToWX.Req request) {
        return false;
    }

    /** Passes an intent from WeChat to the handler. No WeChat, so there is never a response: false. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return false;
    }

    /** API level of the installed WeChat: 0, as none is installed. */
    public int getWXAppSupportAPI() {
        return 0;
    }
}

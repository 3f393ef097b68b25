// Stand-in for the WeChat open SDK API object (obfuscated com.tencent.mm.sdk.openapi.e, the
// IWXAPI role): WeChat is never installed, nothing is registered or sent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class e {

    /** Only the factories (n.a, WXAPIFactory.createWXAPI) make these. */
    e() {
    }

    /** Is WeChat installed? Always false. */
    public boolean a() {
        return false;
    }

    /** Registers the app id with WeChat. Nothing to register with: false. */
    public boolean a(String appId) {
        return false;
    }

    /** Sends a request to WeChat. Nothing is sent: false. */
    public boolean a(j request) {
        return false;
    }

    /** Passes an intent from WeChat to the handler. No WeChat, so there is never a response: false. */
    public boolean a(Intent intent, f handler) {
        return false;
    }

    /** API level of the installed WeChat: 0, as none is installed. */
    public int getWXAppSupportAPI() {
        return 0;
    }
}

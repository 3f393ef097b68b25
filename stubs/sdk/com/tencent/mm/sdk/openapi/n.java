// Stand-in for the WeChat open SDK API factory (obfuscated com.tencent.mm.sdk.openapi.n): returns an
// API object that reports WeChat as not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class n {

    private n() {
    }

    public static e a(Context context, String appId) {
        return new e();
    }
}

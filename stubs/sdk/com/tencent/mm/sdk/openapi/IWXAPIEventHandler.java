// Stand-in for the WeChat open SDK event handler (IWXAPIEventHandler; the app has no onReq, so this
// stand-in has none): the stand-in API never delivers a response.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    /** Response from WeChat. */
    void onResp(BaseResp response);
}

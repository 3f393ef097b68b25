// Stand-in for the WeChat open SDK response base (BaseResp): the stand-in API never creates one.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

    /** Result code; 0 means success. */
    public int errCode;
}

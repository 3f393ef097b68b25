// Stand-in for the WeChat open SDK response base (obfuscated com.tencent.mm.sdk.openapi.b): the
// stand-in API never creates one.
package com.tencent.mm.sdk.openapi;

public class b {

    /** Result code; 0 means success. */
    public int a;
}

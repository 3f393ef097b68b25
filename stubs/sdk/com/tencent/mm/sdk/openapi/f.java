// Stand-in for the WeChat open SDK event handler (obfuscated com.tencent.mm.sdk.openapi.f): the
// stand-in API never delivers a response.
package com.tencent.mm.sdk.openapi;

public interface f {

    /** Response from WeChat. */
    void a(b response);
}

// Stand-in for the WeChat open SDK "send message" request (obfuscated com.tencent.mm.sdk.openapi.j):
// a plain holder; the stand-in API sends nothing.
package com.tencent.mm.sdk.openapi;

public class j {

    /** Transaction id. */
    public String a;

    /** Message to share. */
    public WXMediaMessage b;

    /** Scene: 0 chat, 1 timeline. */
    public int c_3;
}

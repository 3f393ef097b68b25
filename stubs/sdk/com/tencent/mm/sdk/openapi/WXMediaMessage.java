// Stand-in for the WeChat open SDK media message: a plain holder; nothing is sent.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String title;

    public String description;

    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
    }
}

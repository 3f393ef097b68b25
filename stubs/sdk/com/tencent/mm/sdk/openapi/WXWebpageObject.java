// Stand-in for the WeChat open SDK web page object: a plain holder; nothing is sent.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;
}

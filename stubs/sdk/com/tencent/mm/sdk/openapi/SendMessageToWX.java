// Stand-in for the WeChat open SDK "send message" request (SendMessageToWX.Req): a plain holder;
// the stand-in API sends nothing.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req {

        /** Transaction id. */
        public String transaction;

        /** Message to share. */
        public WXMediaMessage message;

        /** Scene: 0 chat, 1 timeline. */
        public int scene;
    }
}

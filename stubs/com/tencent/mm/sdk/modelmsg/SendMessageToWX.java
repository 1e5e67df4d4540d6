// Stand-in for the WeChat SDK's SendMessageToWX: the request to share a message into a WeChat chat (scene WXSceneSession) or the moments.
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;

        /** False when the message does not meet the SDK's limits. */
        public boolean checkArgs() {
            return message != null && message.checkArgs();
        }
    }
}

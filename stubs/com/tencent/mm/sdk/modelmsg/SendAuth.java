// Stand-in for the WeChat SDK's SendAuth: the sign-in request (scope, state) the app sends to WeChat.
package com.tencent.mm.sdk.modelmsg;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req {
        public String scope;
        public String state;
    }
}
